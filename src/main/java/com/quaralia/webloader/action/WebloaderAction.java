package com.quaralia.webloader.action;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.model.EJSModel;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens web pages and screens for the web page host, and reads a page screen's settings from its
 * intent: a whole EJSModel under EXTRA_MODEL, or (as the app grid sends) the extras PAGE_URL and
 * PAGE_TITLE, the title falling back to the screen's "viewtitle".
 */
public class WebloaderAction {
	public static final String EXTRA_MODEL = "EJSModel";
	public static final String PAGE_URL = "PAGE_URL";
	public static final String PAGE_TITLE = "PAGE_TITLE";

	public static EJSModel getEJSModel(Intent intent) {
		EJSModel model = (EJSModel) intent.getSerializableExtra(EXTRA_MODEL);
		if (model == null) {
			model = new EJSModel();
		}
		if (!TextUtils.isEmpty(intent.getStringExtra(PAGE_URL))) {
			model.pageUrl = intent.getStringExtra(PAGE_URL);
		}
		if (!TextUtils.isEmpty(intent.getStringExtra(PAGE_TITLE))) {
			model.pageTitle = intent.getStringExtra(PAGE_TITLE);
		} else if (TextUtils.isEmpty(model.pageTitle)) {
			model.pageTitle = intent.getStringExtra("viewtitle");
		}
		return model;
	}

	/**
	 * A String[] extra, or one that arrived as the text of a JSON array (the app grid passes each
	 * module param as a string); empty when there is neither.
	 */
	public static String[] getStringArray(Intent intent, String name) {
		String[] array = intent.getStringArrayExtra(name);
		if (array != null || intent.getStringExtra(name) == null) {
			return array == null ? new String[0] : array;
		}
		try {
			JSONArray json = new JSONArray(intent.getStringExtra(name));
			array = new String[json.length()];
			for (int i = 0; i < array.length; i++) {
				array[i] = json.getString(i);
			}
			return array;
		} catch (JSONException e) {
			return new String[0];
		}
	}

	/**
	 * intentType "1": the screen of this app named actionName, with each key of the JSON params as
	 * a string extra. Otherwise a web page screen for the model (its pageUrl, else actionName).
	 */
	public static Intent getIntent(Context context, EJSModel model) {
		Intent intent = new Intent();
		if ("1".equals(model.intentType)) {
			intent.setClassName(context, model.actionName);
			if (!TextUtils.isEmpty(model.params)) {
				try {
					JSONObject params = new JSONObject(model.params);
					for (Iterator<String> keys = params.keys(); keys.hasNext();) {
						String key = keys.next();
						intent.putExtra(key, params.get(key).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (TextUtils.isEmpty(model.pageUrl)) {
				model.pageUrl = model.actionName;
			}
			intent.setClass(context, BaseWebLoader.class);
			intent.putExtra(EXTRA_MODEL, model);
		}
		return intent;
	}

	public static void startAction(Activity activity, Fragment fragment, EJSModel model) {
		startAction(activity, fragment, model, -1);
	}

	/**
	 * With a requestCode of 0 or more the result goes to the fragment, or to the activity when
	 * fragment is null.
	 */
	public static void startAction(Activity activity, Fragment fragment, EJSModel model, int requestCode) {
		Intent intent = getIntent(activity, model);
		if (requestCode < 0) {
			activity.startActivity(intent);
		} else if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
