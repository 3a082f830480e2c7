/*
 * Fetches the address-book organization unit list from Address_GetAllOUList_V6 and returns the
 * JSON reply. The user guid comes from ServerConfig rather than the app config store.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

/**
 * 组织通讯录(v6版本)
 */
public class GetAllOUListTask extends ServiceTask {
    public GetAllOUListTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = ServerConfig.getUserGuid();
        params.addProperty("UserGuid", guid);
        // An empty ParentOUGuid is sent. The OA web service URL from ServerConfig is passed as the
        // third argument, so the call goes to that address.
        params.addProperty("ParentOUGuid", "");

        JsonObject response = ActionRequester.request(params, "Address_GetAllOUList_V6",
                ServerConfig.getOaWebServiceUrl());
        return response;
    }
}
