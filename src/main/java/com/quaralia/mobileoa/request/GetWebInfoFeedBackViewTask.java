/*
 * Retrieves the replies posted on a web info item from WebInfo_GetFeedBackView_V6 and returns the
 * JSON reply as is. The request is keyed by infoGuid and the stored user guid.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 网上资讯回复列表(v6版本)
 */
public class GetWebInfoFeedBackViewTask extends ServiceTask {
    public String infoGuid;

    public GetWebInfoFeedBackViewTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        // No paging parameters are sent, so the request carries only these two values.
        params.addProperty("InfoGuid", infoGuid);
        JsonObject response = ActionRequester.request(params, "WebInfo_GetFeedBackView_V6");
        return response;
    }
}
