/*
 * Queries the remote method GongZuoRZCheck_GetCheckMainPageInfo for a user, a date range and an OU
 * guid, and returns the raw result.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 检查主页面的列表信息
 * 
 */
public class CheckMainPageInfo extends BaseTask
{
    
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // UserGuid from params goes out as CheckUserGuid. OUGuid keeps its spelling as OUGuid,
        // unlike CanCheckUserList, which sends OuGuid.
        String checkuserguid = params.get("UserGuid").toString();
        String startdate = params.get("StartDate").toString();
        String enddate = params.get("EndDate").toString();
        String ouguid = params.get("OUGuid").toString();
        String namespace = params.get("namespace").toString();
        String url = WebServiceUrls.getServiceUrl();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZCheck_GetCheckMainPageInfo", namespace);
        // StartDate and EndDate pass through as text with no parsing or ordering check, so a
        // swapped range reaches the service as given.
        helper.addProperty("CheckUserGuid", checkuserguid);
        helper.addProperty("StartDate", startdate);
        helper.addProperty("EndDate", enddate);
        helper.addProperty("OUGuid", ouguid);
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
