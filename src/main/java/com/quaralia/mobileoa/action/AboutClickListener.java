/*
 * Settings-list click handler that starts MOAAboutActivity from the activity held by the owning
 * SettingItemsFactory.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;

import com.quaralia.mobileoa.actys.MOAAboutActivity;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;

class AboutClickListener implements SetItemClickListener {
	/**
	 * Back-reference used only to reach the factory's activity, which both builds the Intent and
	 * starts it.
	 */
	final SettingItemsFactory owner;

	AboutClickListener(SettingItemsFactory settingItemsFactory) {
		this.owner = settingItemsFactory;
	}

	@Override
	public void click() {
		Intent intent = new Intent(owner.activity, MOAAboutActivity.class);
		owner.activity.startActivity(intent);
	}
}
