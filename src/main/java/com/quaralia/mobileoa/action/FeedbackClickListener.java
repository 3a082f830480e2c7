/*
 * Settings-list click handler that opens FrmInputActivity from the factory's activity; the factory
 * attaches it to the feedback entry.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;

import com.quaralia.frame.actys.FrmInputActivity;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;

class FeedbackClickListener implements SetItemClickListener {
	final SettingItemsFactory owner;

	FeedbackClickListener(SettingItemsFactory settingItemsFactory) {
		this.owner = settingItemsFactory;
	}

	@Override
	public void click() {
		Intent intent = new Intent(owner.activity, FrmInputActivity.class);
		owner.activity.startActivity(intent);
	}
}
