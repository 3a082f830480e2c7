/*
 * Fetches the list of people who signed for the mail given by mailGuid. It sends that GUID and the
 * stored UserGuid as "Mail_SignLst_V6" and returns the request's result.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 签收人列表
 * 
 *
 */
public class MailGetSignList extends BaseTask {
    public String mailGuid;

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("MailGuid", mailGuid);
        return ActionRequester.request(params, "Mail_SignLst_V6");

    }
}
