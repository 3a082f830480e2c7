package com.quaralia.frame.core.log;

import android.util.Log;

public class LogUtil {
	public static void log(String message) {
		Log.d("LogUtil", message);
	}

	public static void print(String message) { log(message); }
}
