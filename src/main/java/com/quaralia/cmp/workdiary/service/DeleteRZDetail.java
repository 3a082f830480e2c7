/*
 * Sends a single RZDetailRowGuid to the remote method GongZuoRZ_DeleteRZDetail and returns the raw
 * result.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 删除日志明细
 * 
 */
public class DeleteRZDetail extends BaseTask
{
    
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // A missing or null RZDetailRowGuid throws NullPointerException here. Any other value,
        // including an empty string, is forwarded as text.
        String RZDetailRowGuid = params.get("RZDetailRowGuid").toString();
        String namespace = params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_DeleteRZDetail", namespace);
        helper.addProperty("RZDetailRowGuid", RZDetailRowGuid);
        
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
