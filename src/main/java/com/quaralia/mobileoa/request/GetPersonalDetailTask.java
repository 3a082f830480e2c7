/*
 * Fetches the current user's detail record from Personal_GetDetail_V6 and returns the JSON reply
 * unchanged. The only input is the user guid, read from the app config store at call time.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 取得用户详细信息(v6)
 */
public class GetPersonalDetailTask extends ServiceTask {

    public GetPersonalDetailTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);

        JsonObject response = ActionRequester.request(params, "Personal_GetDetail_V6");
        return response;
    }
}
