/*
 * Deletes mails for the current user. It sends mailGuidList as one string with the stored UserGuid
 * as "Mail_Delete_V6" and returns the request's result.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 删除邮件
 * 
 *
 */
public class MailDelete extends ServiceTask {
    public String mailGuidList;

    public MailDelete(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("MailGuidList", mailGuidList);
        return ActionRequester.request(params, "Mail_Delete_V6");
    }
}
