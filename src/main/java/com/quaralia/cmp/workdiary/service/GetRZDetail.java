/*
 * Sends one RZRowGuid to the remote method GongZuoRZ_GetRZDetail and returns the raw result.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 获取日志详细信息
 * 
 */
public class GetRZDetail extends BaseTask
{
    
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // A missing or null RZRowGuid throws NullPointerException here, before the request is
        // built.
        String rzRowGuid = params.get("RZRowGuid").toString();
        String namespace = params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_GetRZDetail", namespace);
        helper.addProperty("RZRowGuid", rzRowGuid);
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
