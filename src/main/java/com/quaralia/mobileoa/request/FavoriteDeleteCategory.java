/*
 * Deletes the favorite category given by categoryGuid for the current user. It sends that GUID
 * with the stored UserGuid as "Favorite_DeleteCategory_V6" and returns the result of
 * ActionRequester.request.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 删除分类
 * 
 *
 */
public class FavoriteDeleteCategory extends ServiceTask {
    public String categoryGuid;

    public FavoriteDeleteCategory(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("CategoryGuid", categoryGuid);
        return ActionRequester.request(params, "Favorite_DeleteCategory_V6");
    }

}
