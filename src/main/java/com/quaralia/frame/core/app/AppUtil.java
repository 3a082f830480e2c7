package com.quaralia.frame.core.app;

import android.content.Context;
import android.os.Environment;

/**
 * The application context, set by EpointBaseApplication.onCreate before any screen or task runs,
 * and the app's folder on external storage.
 */
public class AppUtil {
	static Context context;

	public static Context getApplicationContext() {
		return context;
	}

	/**
	 * The folder named after the package on external storage; callers add "/apps/", "/attach/"
	 * and so on.
	 */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName();
	}
}
