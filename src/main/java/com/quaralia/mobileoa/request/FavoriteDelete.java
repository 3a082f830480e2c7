/*
 * Removes one favorite, identified by relationGuid, for the current user. It sends that GUID and
 * the stored UserGuid as "Favorite_Delete_V6" and returns the request's result.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 移除收藏的任务
 * 
 *
 */
public class FavoriteDelete extends ServiceTask {
    public String relationGuid;

    public FavoriteDelete(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("RelationGuid", relationGuid);
        return ActionRequester.request(params, "Favorite_Delete_V6");
    }

}
