/*
 * Requests one page of favorites for the current user, filtered by category and title. It sends
 * these as "Favorite_GetList_V6" and returns the result of ActionRequester.request.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 获取收藏目录下收藏的查询任务
 * 
 *
 */
public class FavoriteGetList extends ServiceTask {
    /**
     * Empty-string defaults mean an unset category or title filter is sent as "" and not as null.
     */
    public String categoryGuid = "";
    public String title = "";
    /**
     * The paging ints default to 0 when unset and are sent as JSON numbers, not strings.
     */
    public int currentPageIndex;
    public int pageSize;

    public FavoriteGetList(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("CategoryGuid", categoryGuid);
        params.addProperty("txtTitle", title);
        params.addProperty("PageSize", pageSize);
        params.addProperty("CurrentPageIndex", currentPageIndex);
        return ActionRequester.request(params, "Favorite_GetList_V6");
    }

}
