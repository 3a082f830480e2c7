package com.quaralia.frame.core.dimen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quaralia.frame.action.VersionTask;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.download.AppDownloadTask;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.model.VersionInfo;

import java.util.UUID;

/**
 * The app's version, the device's id, and the update check.
 */
public class AppVersionUtil {
	private static boolean checked;

	/** The versionName of the manifest, or "". */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * An id made once per install and kept in the settings.
	 */
	public static String getDeviceId(Context context) {
		String id = AppConfigStore.getValue("FrmConfigKeys_DeviceId");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			AppConfigStore.setValue("FrmConfigKeys_DeviceId", id);
		}
		return id;
	}

	public static String getUuid(Context context) { return getDeviceId(context); }
	public static String getUniqueId(Context context) { return getDeviceId(context); }

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Reads the server's version file; when it names another version than this one, offers the
	 * update (确定 downloads the apk and opens it to install; back does not close a "must" update). auto "1": at most once
	 * per run. tip "1": says so when the app is up to date.
	 */
	public static void check(String auto, final String tip, final Context context) {
		check(auto, !"1".equals(tip) ? null : new DealCallback() {
			@Override
			public void deal() {
				ToastUtils.showToast(context, "当前已经是最新版本");
			}
		}, context);
	}

	/** As above; upToDate (may be null) runs when the app is up to date. */
	public static void check(String auto, final DealCallback upToDate, final Context context) {
		if ("1".equals(auto) && checked) {
			return;
		}
		checked = true;
		VersionTask task = new VersionTask();
		task.refreshHandler = new RefreshCallback() {
			@Override
			public void refresh(Object result) {
				final VersionInfo info = (VersionInfo) result;
				if (info == null || info.version.equals(getVersionName(context))) {
					if (upToDate != null) {
						upToDate.deal();
					}
					return;
				}
				DialogUtil.showConfirm(context, info.updateTitle, info.updateInfo, !"1".equals(info.must),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new AppDownloadTask(context, info.updateUrl, AppUtil.getStoragePath() + "/apps/"
										+ Uri.parse(info.updateUrl).getLastPathSegment()).start();
							}
						}, null);
			}
		};
		task.start();
	}

	/** Keeps the time of the last successful login. */
	public static void recordLogin(Context context) {
		AppConfigStore.setValue("FrmConfigKeys_LastLoginTime", String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * Marks the chat that is on screen (a person's id, or "id_type" for a group), as
	 * IMConfigKeys_IsChatTo.
	 */
	public static void setActiveChat(String sequenceId, String type, Context context) {
		AppConfigStore.setValue("IMConfigKeys_IsChatTo", "0".equals(type) ? sequenceId : sequenceId + "_" + type);
	}
}
