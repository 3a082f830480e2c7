/*
 * Keeps the downloaded module list as Gson JSON under one key in the frame's config store. The
 * frame class has the same simple name, so it is always written out in full. getAppConfigs()
 * returns the stored list. getAppConfigs(Context) then drops the modules the current user switched
 * off.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;

import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用模块列表的本地存储（AppConfigLoadTask 下载后保存，首页九宫格读取）
 */
public class AppConfigStore {

    static final String KEY = "MOAConfigKeys_AppConfigs";

    /** The grid's modules: those the current user has not switched off (UserGuideHelper's flag "0"). */
    public static List<MOAAppConfigModel> getAppConfigs(Context context) {
        List<MOAAppConfigModel> list = getAppConfigs();
        // The user id read here is joined with each moduleId to form the per-user switch key.
        String user = com.quaralia.frame.core.config.store.AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        for (Iterator<MOAAppConfigModel> it = list.iterator(); it.hasNext(); ) {
            // Key example: user "u1" and module "12" give "u112". Only exactly "0" hides a module,
            // so a missing value leaves it shown.
            if ("0".equals(com.quaralia.frame.core.config.store.AppConfigStore.getValue(user + it.next().moduleId))) {
                it.remove();
            }
        }
        return list;
    }

    /** The stored list in server order; empty before the first download. */
    public static List<MOAAppConfigModel> getAppConfigs() {
        String json = com.quaralia.frame.core.config.store.AppConfigStore.getConfigValue(KEY);
        List<MOAAppConfigModel> list = null;
        // An empty stored value means no download yet.
        if (json.length() > 0) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<MOAAppConfigModel>>() {
            }.getType());
        }
        // A stored JSON "null" also parses to null, so callers always get a list they can change.
        return list == null ? new ArrayList<MOAAppConfigModel>() : list;
    }

    public static void saveAppConfigs(List<MOAAppConfigModel> configs) {
        com.quaralia.frame.core.config.store.AppConfigStore.setConfigValue(KEY, new Gson().toJson(configs));
    }
}
