/*
 * Settings-list click handler that starts MOAThemeSetActivity from the factory's activity; the
 * factory attaches it to the theme-settings row.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;

import com.quaralia.mobileoa.actys.MOAThemeSetActivity;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;

class ThemeSetClickListener implements SetItemClickListener {
	final SettingItemsFactory owner;

	ThemeSetClickListener(SettingItemsFactory settingItemsFactory) {
		this.owner = settingItemsFactory;
	}

	@Override
	public void click() {
		Intent intent = new Intent(owner.activity,
				MOAThemeSetActivity.class);
		owner.activity.startActivity(intent);
	}
}
