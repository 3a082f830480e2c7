/*
 * Requests one page of the web info list from WebInfo_GetView_V6 and returns the JSON reply. The
 * list is filtered by categoryGuid and keyWord, and the page size is fixed.
 */
package com.quaralia.mobileoa.request;

import android.text.TextUtils;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 网上资讯列表(v6版本)
 */
public class GetWebInfoViewTask extends ServiceTask {
    public String categoryGuid;
    public String keyWord;
    public String currentPageIndex;

    public GetWebInfoViewTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        params.addProperty("KeyWord", keyWord);
        // An empty or null currentPageIndex falls back to "1", while any other value is passed
        // through unchecked. For example, null and "" both become "1", and "3" is sent as is.
        params.addProperty("CurrentPageIndex", TextUtils.isEmpty(currentPageIndex) ? "1" : currentPageIndex);
        // The page size is fixed at 20 and sent as a JSON number. No field lets a caller change
        // it.
        params.addProperty("PageSize", Integer.valueOf(20));
        params.addProperty("CategoryGuid", categoryGuid);
        JsonObject response = ActionRequester.request(params, "WebInfo_GetView_V6");
        return response;
    }
}
