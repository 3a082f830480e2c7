/*
 * Settings-list click handler that runs AppVersionUtil.check for the factory's activity, passing
 * an UpdateCheckCallback whose deal shows the up-to-date toast.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;

class UpdateClickListener implements SetItemClickListener {
	final SettingItemsFactory owner;

	UpdateClickListener(SettingItemsFactory settingItemsFactory) {
		this.owner = settingItemsFactory;
	}

	@Override
	public void click() {
		//更新调用方法
		AppVersionUtil.check("0", new UpdateCheckCallback(this), owner.activity);
	}
}
