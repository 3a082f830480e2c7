/*
 * Static facade that forwards every call to one shared SPLog tagged "secm", so callers can log
 * without holding an instance. The w overloads call the error methods, so warnings come out at
 * error priority and are gated by LEVEL_ERROR, not LEVEL_WARN.
 */
package com.garvira;

import com.garvira.comm.SPLog;

public class PLog {
	/**
	 * SPLog.prefix wraps "[sp]" as "[[sp]]", collapses the doubled brackets and appends a space,
	 * so every message starts with "[sp] ".
	 */
	private static SPLog _log = SPLog.getLog("secm").prefix("[sp]");

	public static void v(String message, Object... args) {
		_log.v(message, args);
	}
	public static void v(Throwable t) {
		_log.v("", t);
	}
	public static void v(String message, Throwable t) {
		_log.v(message, t);
	}
	public static void d(String message, Object... args) {
		_log.d(message, args);
	}
	public static void d(Throwable t) {
		_log.d("", t);
	}
	public static void d(String message, Throwable t) {
		_log.d(message, t);
	}
	public static void i(String message, Object... args) {
		_log.i(message, args);
	}
	public static void i(Throwable t) {
		_log.i("", t);
	}
	public static void i(String message, Throwable t) {
		_log.i(message, t);
	}
	public static void w(String message, Object... args) {
		_log.e(message, args);
	}
	public static void w(Throwable t) {
		_log.e("", t);
	}
	public static void w(String message, Throwable t) {
		_log.e(message, t);
	}
	public static void e(String message, Object... args) {
		_log.e(message, args);
	}
	public static void e(Throwable t) {
		_log.e("", t);
	}
	public static void e(String message, Throwable t) {
		_log.e(message, t);
	}
}
