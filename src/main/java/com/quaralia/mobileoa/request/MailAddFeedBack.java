/*
 * Adds a feedback entry to a mail for the current user. It sends the mail GUID, the notify flag
 * and the content with the stored UserGuid as "Mail_AddFeedBack_V6" and returns the request's
 * result.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 添加反馈
 * 
 *
 */
public class MailAddFeedBack extends ServiceTask {
    public String mailGuid;
    /**
     * Sent under the key NotcieOtherUser, spelled as it stands there.
     */
    public String notifyOtherUser;
    public String feedBackContent;

    public MailAddFeedBack(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }
    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("MailGuid", mailGuid);
        params.addProperty("NotcieOtherUser", notifyOtherUser);
        params.addProperty("FeedBackContent", feedBackContent);
        return ActionRequester.request(params, "Mail_AddFeedBack_V6");
    }
}
