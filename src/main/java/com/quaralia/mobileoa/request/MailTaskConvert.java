/*
 * Ends a mail task or converts a mail into a task, depending on taskFlag. It sends the mail GUID
 * and the stored UserGuid to the chosen server method and returns the result of
 * ActionRequester.request.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 任务办结/任务转换
 * 
 *
 */
public class MailTaskConvert extends ServiceTask {

    public String mailGuid;
    public String taskFlag;

    public MailTaskConvert(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("MailGuid", mailGuid);
        // Only the exact string "1" selects "Mail_TaskEnd_V6"; null or any other value, such as
        // "0", keeps "Mail_ConvertTask_V6".
        String methodName = "Mail_ConvertTask_V6";
        // 1 任务办结，否则任务转换
        if ("1".equals(taskFlag)) {
            methodName = "Mail_TaskEnd_V6";
        } else {
            methodName = "Mail_ConvertTask_V6";
        }
        return ActionRequester.request(params, methodName);
    }
}
