/*
 * Settings-list click handler that starts MOASettingMessagePushActivity from the factory's
 * activity; the factory registers it as the first entry, the message-push row.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;

import com.quaralia.mobileoa.actys.MOASettingMessagePushActivity;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;

class MessagePushClickListener implements SetItemClickListener {
	final SettingItemsFactory owner;

	MessagePushClickListener(SettingItemsFactory settingItemsFactory) {
		this.owner = settingItemsFactory;
	}

	@Override
	public void click() {
		Intent intent = new Intent(owner.activity,
				MOASettingMessagePushActivity.class);
		owner.activity.startActivity(intent);
	}
}
