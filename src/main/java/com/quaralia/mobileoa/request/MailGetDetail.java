/*
 * Fetches the detail of the mail given by mailGuid. It sends that GUID and the stored UserGuid as
 * "Mail_GetDetail_V6" and returns the result of ActionRequester.request.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 获取邮件详细
 * 
 *
 */
public class MailGetDetail extends ServiceTask {
    public String mailGuid;

    public MailGetDetail(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("MailGuid", mailGuid);
        return ActionRequester.request(params, "Mail_GetDetail_V6");
    }
}
