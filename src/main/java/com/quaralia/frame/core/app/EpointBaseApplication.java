package com.quaralia.frame.core.app;

import android.app.Application;

/**
 * Base of the app's Application: makes the context reachable through AppUtil.
 */
public class EpointBaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppUtil.context = getApplicationContext();
	}
}
