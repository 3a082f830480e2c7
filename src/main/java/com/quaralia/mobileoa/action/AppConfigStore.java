package com.quaralia.mobileoa.action;

import android.content.Context;

import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用模块列表的本地存储（AppConfigLoadTask 下载后保存，首页九宫格读取）
 */
public class AppConfigStore {

    static final String KEY = "MOAConfigKeys_AppConfigs";

    public static List<MOAAppConfigModel> getAppConfigs(Context context) {
        return getAppConfigs();
    }

    /** The stored list in server order; empty before the first download. */
    public static List<MOAAppConfigModel> getAppConfigs() {
        String json = com.quaralia.frame.core.config.store.AppConfigStore.getConfigValue(KEY);
        List<MOAAppConfigModel> list = null;
        if (json.length() > 0) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<MOAAppConfigModel>>() {
            }.getType());
        }
        return list == null ? new ArrayList<MOAAppConfigModel>() : list;
    }

    public static void saveAppConfigs(List<MOAAppConfigModel> configs) {
        com.quaralia.frame.core.config.store.AppConfigStore.setConfigValue(KEY, new Gson().toJson(configs));
    }
}
