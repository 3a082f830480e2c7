package com.quaralia.mobileim.task;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.action.ChatMessageDispatcher;
import com.quaralia.mobileoa.action.ActionRequester;

/**
 * 获取离线消息。IM_GetOfflineMessages_V6 (UserGuid) answers UserArea.MessageList[]: the IM payloads
 * (as sent on the IM topic) that the user has not acknowledged yet. Each is handled as if it came
 * over MQTT, which stores and acknowledges it; the result is Boolean success.
 */
public class OfflineMessageTask extends BaseTask {
    public String userGuid;

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", userGuid);
        JsonArray list = GroupRefreshTask.listOf(ActionRequester.request(params, "IM_GetOfflineMessages_V6"), "MessageList");
        if (list == null) {
            return Boolean.FALSE;
        }
        for (JsonElement payload : list) {
            ChatMessageDispatcher.receive(payload.isJsonPrimitive() ? payload.getAsString() : payload.toString());
        }
        return Boolean.TRUE;
    }
}
