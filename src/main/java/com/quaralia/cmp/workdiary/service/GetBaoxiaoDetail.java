/*
 * Asks the remote method GongZuoRZ_GetBaoxiaoDetail_CCGuid for data about one RZRowGuid and
 * returns the raw result.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 获取报销详细信息
 * 
 */
public class GetBaoxiaoDetail extends BaseTask
{
    
    public Map<String,Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // Only RZRowGuid and namespace are read. A null or missing RZRowGuid throws
        // NullPointerException before any request is built.
        String RZRowGuid=params.get("RZRowGuid").toString();
        
        String namespace=params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_GetBaoxiaoDetail_CCGuid", namespace);
        helper.addProperty("RZRowGuid", RZRowGuid); 
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
