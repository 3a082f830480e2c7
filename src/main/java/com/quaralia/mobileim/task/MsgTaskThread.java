package com.quaralia.mobileim.task;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;

/**
 * 查询聊天对象的在线状态 (service 0). IM_GetUserStatus_V6 (SequenceId = url) answers UserArea.Status:
 * "1" 电脑在线, "2" 手机在线, "3" OA在线, "0" 离线. The result is that status, or null when the request
 * failed.
 */
public class MsgTaskThread extends ServiceTask {
    public String url;

    public MsgTaskThread(int service, NbBarListener listener) {
        super(service, listener);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("SequenceId", url);
        JsonObject result = ActionRequester.request(params, "IM_GetUserStatus_V6");
        return ActionRequester.checkResult(result, false, null) ? JsonUtil.getValue(result.get("UserArea"), "Status") : null;
    }
}
