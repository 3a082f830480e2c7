/*
 * Sends one UserGuid to the remote method GongZuoRZ_GetMissionInfo and returns the raw result.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 获取项目计划信息
 * 
 */
public class GetMissionInfo extends BaseTask
{
    
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // Only UserGuid and namespace are read. A missing or null value for either throws
        // NullPointerException at toString.
        String useryguid = params.get("UserGuid").toString();
        String namespace = params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_GetMissionInfo", namespace);
        helper.addProperty("UserGuid", useryguid);
        
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
