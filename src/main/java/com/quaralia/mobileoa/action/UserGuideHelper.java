/*
 * Keeps a per-user on/off flag for each app module in AppConfigStore, keyed by the stored current
 * UserGuid followed by the module id. initGuideFlags turns unset flags on, and setGuideFlag writes
 * one flag as 1 or 0. getGuideConfigs copies the flags into the config models for display.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

public class UserGuideHelper {
	// 为当前用户初始化各模块的配置标记，未设置过的默认为"1"
	public static void initGuideFlags() {
		// 获取所有配置项
		List<MOAAppConfigModel> configs = AppConfigStore.getAppConfigs();
		for (MOAAppConfigModel config : configs) {
			// 以当前用户的 UserGuid 加模块 id 作为键
			String keyPrefix = com.quaralia.frame.core.config.store.AppConfigStore.getValue("MOAConfigKeys_UserGuid");
			String key = keyPrefix + config.moduleId;
			String value = com.quaralia.frame.core.config.store.AppConfigStore.getValue(key);

			// An empty stored value counts as never set, so a fresh user ends with every module
			// flagged 1; flags already set to 0 are left alone.
			if (value.equals("")) {
				// 设置默认值
				com.quaralia.frame.core.config.store.AppConfigStore.setValue(key, "1");
			}
		}
	}

	// 设置当前用户某个模块的配置标记
	public static void setGuideFlag(String moduleId, boolean value) {
		// 以当前用户的 UserGuid 加模块 id 作为键
		String keyPrefix = com.quaralia.frame.core.config.store.AppConfigStore.getValue("MOAConfigKeys_UserGuid");
		String key = keyPrefix + moduleId;
		// 存储配置标记
		com.quaralia.frame.core.config.store.AppConfigStore.setValue(key, value ? "1" : "0");
	}

	// 获取所有模块配置及当前用户的标记值（不含最后一项）
	public static List<MOAAppConfigModel> getGuideConfigs() {
		// 获取所有配置项
		List<MOAAppConfigModel> configs = AppConfigStore.getAppConfigs();
		for (int i = 0; i < configs.size(); i++) {
			MOAAppConfigModel config = configs.get(i);
			// 以当前用户的 UserGuid 加模块 id 作为键
			String keyPrefix = com.quaralia.frame.core.config.store.AppConfigStore.getValue("MOAConfigKeys_UserGuid");
			String key = keyPrefix + config.moduleId;
			String value = com.quaralia.frame.core.config.store.AppConfigStore.getValue(key);
			// Anything but 1, including an empty value, is reported as 0.
			if (value.equals("1")) {
				config.configValue = "1";
			} else {
				config.configValue = "0";
			}
			configs.set(i, config);
		}
		// The last config is dropped from the returned list, so the list must hold at least one
		// entry.
		configs.remove(configs.size() - 1);
		return configs;
	}
}
