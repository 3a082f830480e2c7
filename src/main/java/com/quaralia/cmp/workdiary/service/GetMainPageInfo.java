/*
 * Requests the remote method GongZuoRZ_GetMainPageInfo for one user over a date range and returns
 * the raw result.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 获取日志所有的列表信息
 * 
 */
public class GetMainPageInfo extends BaseTask
{
    
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // StartDate and EndDate are sent as their toString text, with no parsing or range check. A
        // null or missing key throws NullPointerException before the request exists.
        String useryguid = params.get("UserGuid").toString();
        String startdate = params.get("StartDate").toString();
        String enddate = params.get("EndDate").toString();
        String namespace = params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_GetMainPageInfo", namespace);
        helper.addProperty("UserGuid", useryguid);
        helper.addProperty("StartDate", startdate);
        helper.addProperty("EndDate", enddate);
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
