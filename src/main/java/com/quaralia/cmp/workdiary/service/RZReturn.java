/*
 * Sends a return action with a reason to the remote method GongZuoRZCheck_RZReturn and returns the
 * raw result. Six params values go out under their own names, followed by ValidateData.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 退回工作日志
 * 
 */
public class RZReturn extends BaseTask
{
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // No RZRowGuid is read. Unlike RZCheck, the request carries only RZDate and
        // CheckedUserGuid, along with the reason and the acting user's values.
        String rZDate = params.get("RZDate").toString();
        String checkedUserGuid = params.get("CheckedUserGuid").toString();
        String rtnReason = params.get("RtnReason").toString();
        String currentUserName = params.get("CurrentUserName").toString();
        String currentUserGuid = params.get("CurrentUserGuid").toString();
        String currentOuguid = params.get("CurrentOuGuid").toString();

        String namespace = params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        // RtnReason is sent as text exactly as given. An empty reason is forwarded, but a null one
        // throws NullPointerException above.
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZCheck_RZReturn", namespace);
        helper.addProperty("RZDate", rZDate);
        helper.addProperty("CheckedUserGuid", checkedUserGuid);
        helper.addProperty("RtnReason", rtnReason);
        helper.addProperty("CurrentUserName", currentUserName);
        helper.addProperty("CurrentUserGuid", currentUserGuid);
        helper.addProperty("CurrentOuGuid", currentOuguid);
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
