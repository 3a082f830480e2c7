/*
 * Adds receivers to an existing mail. It sends the mail GUID and userList with the stored UserGuid
 * as "Mail_AddReceiver_V6" and returns the result of ActionRequester.request.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 添加接收人
 * 
 *
 */
public class MailAddReceiver extends ServiceTask {
    public String mailGuid;
    public String userList;

    public MailAddReceiver(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("MailGuid", mailGuid);
        // This key is lower-camel userList, unlike the capitalised keys around it.
        params.addProperty("userList", userList);
        return ActionRequester.request(params, "Mail_AddReceiver_V6");
    }
}
