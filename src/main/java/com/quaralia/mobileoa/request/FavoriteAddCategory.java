/*
 * Creates a favorite category for the current user. It sends the description, name, order number
 * and parent GUID with the stored UserGuid as "Favorite_AddCategory_V6" and returns the request's
 * result.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 增加收藏的分类
 * 
 *
 */
public class FavoriteAddCategory extends ServiceTask {
    public String description;
    public String categoryName;
    /**
     * Defaults to "" so OrderNumber is never sent as null when the caller leaves it out.
     */
    public String orderNumber = "";
    public String parentCategoryGuid;

    public FavoriteAddCategory(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        // The description goes under the server key txtCatDes, not under a key named after the
        // field.
        params.addProperty("txtCatDes", description);
        params.addProperty("CategoryName", categoryName);
        params.addProperty("OrderNumber", orderNumber);
        params.addProperty("ParentCategoryGuid", parentCategoryGuid);
        return ActionRequester.request(params, "Favorite_AddCategory_V6");
    }

}
