/*
 * Adds a favorite for the current user. execute copies the six caller-set fields, plus the
 * UserGuid from AppConfigStore, into JSON and returns the result of ActionRequester.request for
 * "Favorite_Add_V6".
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 收藏任务
 * 
 *
 */
public class FavoriteAdd extends ServiceTask {
    public String categoryGuid;
    public String categoryName;
    public String favName;
    /**
     * Defaults to "" so FavUrl is sent as an empty string when unset. The other String fields, if
     * left unset, go out as JSON null through Gson's addProperty.
     */
    public String favUrl = "";
    public String favType;
    public String relationGuid;

    public FavoriteAdd(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("CategoryGuid", categoryGuid);
        params.addProperty("CategoryName", categoryName);
        params.addProperty("FavName", favName);
        params.addProperty("FavUrl", favUrl);
        params.addProperty("FavType", favType);
        params.addProperty("RelationGuid", relationGuid);
        return ActionRequester.request(params, "Favorite_Add_V6");
    }

}
