package com.quaralia.frame.action;

import android.app.Activity;

import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.task.RefreshCallback;

/**
 * 主界面启动时检查新版本
 */
public class ActivityStartup {

    /**
     * With no callback the activity offers a newer version itself (once per run); a callback
     * gets the VersionInfo (or null) of VersionTask instead.
     */
    public static void init(Activity activity, RefreshCallback callback) {
        if (callback == null) {
            AppVersionUtil.check("1", "0", activity);
        } else {
            VersionTask task = new VersionTask();
            task.refreshHandler = callback;
            task.start();
        }
    }
}
