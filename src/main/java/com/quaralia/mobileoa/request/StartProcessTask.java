/*
 * Starts a workflow process by sending the process guid and the ServerConfig user guid to
 * Handle_StartProcess_V6, then returns the JSON reply. The process guid is fixed when the task is
 * constructed.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

/**
 *启动流程(v6版本)
 */
public class StartProcessTask extends BaseTask {
    /**
     * This field is private and set only by the constructor, so a given task instance always
     * starts the same process.
     */
    private String processGuid;

    public StartProcessTask(String processGuid) {
        this.processGuid = processGuid;
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = ServerConfig.getUserGuid();
        params.addProperty("UserGuid", guid);
        params.addProperty("ProcessGuid", processGuid);
        JsonObject response = ActionRequester.request(params, "Handle_StartProcess_V6");
        return response;
    }
}
