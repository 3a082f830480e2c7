/*
 * Settings-list click handler that empties the image loader's memory and disk caches and confirms
 * with a toast. It then asks the settings screen to refresh its cache display, so the owner's
 * activity must be a MOASettingActivity for that final cast.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheClickListener implements SetItemClickListener {
	final SettingItemsFactory owner;

	ClearCacheClickListener(SettingItemsFactory settingItemsFactory) {
		this.owner = settingItemsFactory;
	}

	@Override
	public void click() {
		// 清除缓存操作
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		ToastUtils.showToast(owner.activity, "清理完成");
		((MOASettingActivity) owner.activity).updateCache();
	}
}
