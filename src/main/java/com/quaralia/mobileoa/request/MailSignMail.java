/*
 * Signs for mails on behalf of the current user. It sends mailGuidList with the stored UserGuid as
 * "Mail_SignMail_V6" and returns the result of ActionRequester.request.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 邮件签收
 * 
 *
 */
public class MailSignMail extends ServiceTask {
    public String mailGuidList;

    public MailSignMail(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("MailGuidList", mailGuidList);
        return ActionRequester.request(params, "Mail_SignMail_V6");
    }
}
