/*
 * Supplies the web info category tree. By default it reads the tree stored by WebInfoDataHelper;
 * when fromCache is false it calls WebInfo_GetCateGoryTree_V6, saves the reply and reads the tree
 * back. The return type varies: a category list, the raw JsonObject, or null. Callers must check
 * which one they got.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.WebInfoDataHelper;
import com.quaralia.mobileoa.model.MOAWebInfoCateGoryModel;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 网上资讯分类(v6版本)
 */
public class GetWebInfoCategoryTreeTask extends ServiceTask {

    //是否查找缓存数据
    public boolean fromCache = true;
    //缓存key
    public String cacheKey = "";

    public GetWebInfoCategoryTreeTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        // A null cacheKey is replaced with an empty key, so the helper is never handed null.
        if (cacheKey == null) {
            cacheKey = "";
        }

        Object returnObj = null;
        // With the default fromCache of true, no network call is made. Whatever the helper returns
        // is the result, and that can be null.
        if (fromCache) {
            returnObj = WebInfoDataHelper.getCategoryTree(cacheKey);
        } else {
            JsonObject params = new JsonObject();
            String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
            params.addProperty("UserGuid", guid);
            JsonObject object = ActionRequester.request(params, "WebInfo_GetCateGoryTree_V6");
            returnObj = object;

            // A null reply yields null and leaves the stored tree untouched.
            if (object == null) {
                returnObj = null;
            } else {
                // Saving before reading back means that a forced fetch also refreshes what later
                // fromCache calls will return.
                WebInfoDataHelper.saveCategoryTree(object);
                // 取不到分类时返回接口原始数据
                List<MOAWebInfoCateGoryModel> list = WebInfoDataHelper.getCategoryTree(cacheKey);
                if (list != null) {
                    returnObj = list;
                }
            }
        }
        return returnObj;
    }

}
