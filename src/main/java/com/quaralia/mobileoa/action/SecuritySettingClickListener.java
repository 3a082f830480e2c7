/*
 * Settings-list click handler that starts MOASecuritySettingActivity from the factory's activity;
 * the factory attaches it to the security-settings row.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;

import com.quaralia.mobileoa.actys.MOASecuritySettingActivity;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;

class SecuritySettingClickListener implements SetItemClickListener {
	final SettingItemsFactory owner;

	SecuritySettingClickListener(SettingItemsFactory settingItemsFactory) {
		this.owner = settingItemsFactory;
	}

	@Override
	public void click() {
		Intent intent = new Intent(owner.activity,
				MOASecuritySettingActivity.class);
		owner.activity.startActivity(intent);
	}
}
