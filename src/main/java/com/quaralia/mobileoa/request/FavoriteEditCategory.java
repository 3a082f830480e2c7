/*
 * Updates an existing favorite category, picked by categoryGuid, with new description, name, order
 * and parent. It sends these with the stored UserGuid as "Favorite_EditCategory_V6" and returns
 * the request's result.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 修改收藏的分类
 * 
 *
 */
public class FavoriteEditCategory extends ServiceTask {
    /**
     * Every field starts as "", so any value the caller does not set is sent as an empty string
     * rather than null.
     */
    public String description = "";
    public String categoryName = "";
    public String orderNumber = "";
    public String parentCategoryGuid = "";
    public String categoryGuid = "";

    public FavoriteEditCategory(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("txtCatDes", description);
        params.addProperty("CategoryName", categoryName);
        params.addProperty("OrderNumber", orderNumber);
        params.addProperty("ParentCategoryGuid", parentCategoryGuid);
        params.addProperty("CategoryGuid", categoryGuid);
        return ActionRequester.request(params, "Favorite_EditCategory_V6");
    }
}
