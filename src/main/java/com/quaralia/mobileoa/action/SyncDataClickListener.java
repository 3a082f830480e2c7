/*
 * Settings-list click handler that asks the settings screen to sync data and show its waiting UI;
 * the factory's activity must be a MOASettingActivity.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;

class SyncDataClickListener implements SetItemClickListener {
	final SettingItemsFactory owner;

	SyncDataClickListener(SettingItemsFactory settingItemsFactory) {
		this.owner = settingItemsFactory;
	}

	@Override
	public void click() {
		((MOASettingActivity) owner.activity).synDataAndShowWaitUI();
	}
}
