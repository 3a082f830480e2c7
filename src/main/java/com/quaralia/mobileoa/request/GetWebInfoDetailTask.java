/*
 * Fetches one web info item's detail from WebInfo_GetDetail_V6 and returns the JSON reply
 * untouched. The item is selected by infoGuid, which is sent together with the stored user guid.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 网上资讯详情(v6版本)
 */
public class GetWebInfoDetailTask extends ServiceTask {
    public String infoGuid;

    public GetWebInfoDetailTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        // infoGuid must be set before execute. If it is left null, it is sent as a JSON null.
        params.addProperty("InfoGuid", infoGuid);
        JsonObject response = ActionRequester.request(params, "WebInfo_GetDetail_V6");
        return response;
    }
}
