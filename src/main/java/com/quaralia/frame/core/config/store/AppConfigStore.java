/*
 * Stores the app's settings as strings in the default SharedPreferences, using a context obtained
 * from AppUtil. Every getter alias reads through getValue, and every setter alias writes through
 * setValue. A user's search keyword history is kept as one JSON array string under a key built
 * from the user's guid. saveKeyWord reads that array, reorders it and writes it back.
 */
package com.quaralia.frame.core.config.store;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in the default SharedPreferences. A key never set reads as "".
 */
public class AppConfigStore {
	/** The key under which the crash handler keeps the error log that ErrorLogTask uploads. */
	public static final String ERROR_LOG = "FrmConfigKeys_ErrorLog";

	/**
	 * The preferences are looked up again on each call rather than cached, so a context must be
	 * available from AppUtil whenever a setting is read or written.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplicationContext());
	}

	public static String getValue(String key) {
		// A missing key gives "" rather than null, so callers can test length() without a null
		// check.
		return prefs().getString(key, "");
	}

	public static String getConfigValue(String key) { return getValue(key); }
	public static String getString(String key) { return getValue(key); }
	public static String get(String key) { return getValue(key); }
	public static String getConfig(String key) { return getValue(key); }

	public static void setValue(String key, String value) {
		// commit writes synchronously, so the next read sees the value. Its boolean result is
		// ignored.
		prefs().edit().putString(key, value).commit();
	}

	public static void setConfigValue(String key, String value) { setValue(key, value); }
	public static void putString(String key, String value) { setValue(key, value); }
	public static void put(String key, String value) { setValue(key, value); }

	public static void removeConfigValue(String key) {
		prefs().edit().remove(key).commit();
	}

	/**
	 * The user's search keywords, the latest first.
	 */
	public static List<String> getKeyWords(String userGuid) {
		List<String> list = new ArrayList<String>();
		String s = getValue("FrmConfigKeys_KeyWords_" + userGuid);
		if (s.length() > 0) {
			// The stored value is the array that saveKeyWord writes; for example ["b","a"] gives
			// the list [b, a].
			for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	/**
	 * Puts the keyword first in the user's history, once.
	 */
	public static void saveKeyWord(String keyWord, String userGuid) {
		List<String> list = getKeyWords(userGuid);
		// Example: with the history [a, b, c], saving "b" removes it to give [a, c], then inserts
		// it at the front to give [b, a, c]. This keeps each keyword present once.
		list.remove(keyWord);
		list.add(0, keyWord);
		JsonArray array = new JsonArray();
		for (String k : list) {
			array.add(k);
		}
		setValue("FrmConfigKeys_KeyWords_" + userGuid, array.toString());
	}

	public static void clearKeyWords(String userGuid) {
		// With the key removed, getValue returns "", so getKeyWords returns an empty list.
		removeConfigValue("FrmConfigKeys_KeyWords_" + userGuid);
	}

	public static String readErrorLog() {
		return getValue(ERROR_LOG);
	}

	public static void show(String message) {
		ToastUtils.showToast(AppUtil.getApplicationContext(), message);
	}
}
