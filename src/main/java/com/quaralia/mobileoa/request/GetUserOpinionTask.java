/*
 * Loads the opinion text the user last used from Opinion_GetUserOpinion_V6 and returns the JSON
 * reply. Only the stored user guid is sent.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.google.gson.JsonObject;

/**
 * 意见栏-上次使用(V6接口)
 */
public class GetUserOpinionTask extends ServiceTask {
    public GetUserOpinionTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        JsonObject response = ActionRequester.request(params, "Opinion_GetUserOpinion_V6",
                TodoWorkflowAction.getWorkflowServiceUrl());
        return response;
    }
}
