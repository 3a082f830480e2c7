/*
 * Asks the remote method GongZuoRZCheck_GetCanCheckUserList for a list based on a user, an OU guid
 * and a date, and returns the raw result.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 获取当前用户可审核的用户列表
 * 
 */
public class CanCheckUserList extends BaseTask
{
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // The params keys and remote names differ: UserGuid is sent as CheckUserGuid and OUGuid as
        // OuGuid. Renaming either side must keep this mapping.
        String userguid = params.get("UserGuid").toString();
        String ouguid = params.get("OUGuid").toString();
        String rzDate = params.get("RZDate").toString();
        String url = WebServiceUrls.getServiceUrl();
        String namespace = params.get("namespace").toString();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZCheck_GetCanCheckUserList", namespace);
        // A missing or null key above throws NullPointerException before this request is filled
        // in.
        helper.addProperty("CheckUserGuid", userguid);
        helper.addProperty("OuGuid", ouguid);
        helper.addProperty("RZDate", rzDate);
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
