/*
 * Posts a comment on a web info item: execute sends the user guid, infoGuid and feedBackContent to
 * the WebInfo_AddFeedBack_V6 action and returns the JSON reply unchanged. Both public fields are
 * read only inside execute, so they must be set before the task runs.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 网上资讯添加点评(v6版本)
 */
public class AddWebInfoFeedBackTask extends ServiceTask {
    public String infoGuid;//资讯guid
    public String feedBackContent;//资讯评论内容

    public AddWebInfoFeedBackTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        // The user guid is read from the app config store each time execute runs, not when the
        // task is constructed.
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        params.addProperty("InfoGuid", infoGuid);
        params.addProperty("FeedBackContent", feedBackContent);
        JsonObject response = ActionRequester.request(params, "WebInfo_AddFeedBack_V6");
        return response;
    }
}
