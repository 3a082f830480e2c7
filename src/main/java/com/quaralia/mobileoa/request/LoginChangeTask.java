/*
 * Submits an account switch request to LoginChange_V6 and returns the JSON reply. The request
 * carries startDate, endDate, reason and pviGuid along with the user guid from ServerConfig. This
 * class extends BaseTask and declares no constructor.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

/**
 *帐号切换(v6)
 */
public class LoginChangeTask extends BaseTask {
    public String startDate;
    public String endDate;
    public String reason;
    public String pviGuid;

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = ServerConfig.getUserGuid();
        params.addProperty("UserGuid", guid);
        params.addProperty("StartDate", startDate);
        params.addProperty("EndDate", endDate);
        params.addProperty("Reason", reason);
        params.addProperty("PVIGuid", pviGuid);

        // The target address is a literal written into this call rather than a value read from
        // ServerConfig. Pointing the request elsewhere means editing this line.
        JsonObject response = ActionRequester.request(params, "LoginChange_V6",
                "http://oa.example/OALoginTypeWebService/LoginType");
        return response;
    }
}
