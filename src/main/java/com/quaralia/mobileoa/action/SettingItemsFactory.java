/*
 * Builds the ordered list of eight settings rows, each a SetItem with a label, tip text and a
 * click listener. Every listener receives this factory so it can reach the activity. The sync row
 * shows the stored last sync time, the cache row the image disk cache size, and the update row the
 * current version name.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.mobileoa.model.SetItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SettingItemsFactory {
	/**
	 * Package-private so the listeners can read it; it is the only state the factory holds.
	 */
	Activity activity;

	public SettingItemsFactory(Activity activity) {
		super();
		this.activity = activity;
	}

	public List<SetItem> getSettingItems() {

		List<SetItem> items = new ArrayList<SetItem>();
		items.add(new SetItem("消息推送", null, new MessagePushClickListener(this)));
		items.add(new SetItem("主题设置", null, new ThemeSetClickListener(this)));
		items.add(new SetItem("安全设置", null,
				new SecuritySettingClickListener(this)));

		SetItem datasetsyn = new SetItem("数据同步", null,
				new SyncDataClickListener(this));
		datasetsyn.tips = AppConfigStore.getValue("Key_Syn_Time");
		items.add(datasetsyn);
		double size = FileSizeFormatter.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
		SetItem cache = new SetItem("缓存清理", null, new ClearCacheClickListener(
				this));
		// The cast truncates size to a whole number before it is multiplied by 1024 and formatted.
		cache.tips = NetDiskAction.formatFileSize((long) size * 1024);
		items.add(cache);
		items.add(new SetItem("意见反馈", null, new FeedbackClickListener(this)));

		SetItem update = new SetItem("软件更新", null, new UpdateClickListener(this));
		update.tips = "当前版本"+"V" + AppVersionUtil.getVersionName(activity);
		items.add(update);

		items.add(new SetItem("关于", null, new AboutClickListener(this)));
		return items;
	}

}
