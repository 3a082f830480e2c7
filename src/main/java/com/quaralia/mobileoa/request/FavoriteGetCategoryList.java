/*
 * Fetches the current user's favorite categories. It sends only the stored UserGuid as
 * "Favorite_GetCategoryList_V6" and returns the result of ActionRequester.request.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 获取收藏分类的任务
 * 
 *
 */
public class FavoriteGetCategoryList extends ServiceTask {

    public FavoriteGetCategoryList(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        return ActionRequester.request(params, "Favorite_GetCategoryList_V6");
    }

}
