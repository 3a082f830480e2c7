package com.quaralia.webloader.jsbridge;

import android.webkit.WebView;

import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.webloader.view.EJSFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a page's calls to the static methods of the registered bridge classes (BridgeImpl as
 * "epoint_bridge"). The page calls
 * <pre>prompt("ejsbridge://" + module + ":" + port + "/" + method + "?" + JSON.stringify(params))</pre>
 * where port is a number the page picks to match the answer: the method gets (fragment, the
 * WebView, params, new Callback(webView, port)) and answers through onCallbackEJS(port, result).
 * Each result is {code, msg, result}: code 1 success, 0 failure (msg says why), 2 pull-refresh,
 * 3 back on the page, 4 a result from another screen.
 */
public class JSBridge {
	public static final String SCHEME = "ejsbridge://";
	static final Map<String, Class<?>> modules = new HashMap<String, Class<?>>();

	public static void register(String name, Class<? extends IBridge> bridge) {
		modules.put(name, bridge);
	}

	/**
	 * Runs the call that message (the text of a prompt) names; false when it is no bridge call.
	 */
	public static boolean callJava(EJSFragment fragment, WebView webView, String message) {
		if (message == null || !message.startsWith(SCHEME)) {
			return false;
		}
		String call = message.substring(SCHEME.length());
		int colon = call.indexOf(':'), slash = call.indexOf('/'), query = call.indexOf('?');
		if (query < 0) {
			query = call.length();
		}
		if (colon < 0 || slash < colon || query < slash) {
			return false;
		}
		String module = call.substring(0, colon), method = call.substring(slash + 1, query);
		Callback callback = new Callback(webView, call.substring(colon + 1, slash));
		Class<?> bridge = modules.get(module);
		try {
			if (bridge == null) {
				throw new NoSuchMethodException(module);
			}
			Method m = bridge.getMethod(method, EJSFragment.class, WebView.class, JSONObject.class, Callback.class);
			if (!Modifier.isStatic(m.getModifiers())) {
				throw new NoSuchMethodException(method);
			}
			String params = call.substring(Math.min(query + 1, call.length())).trim();
			m.invoke(null, fragment, webView, params.length() == 0 ? new JSONObject() : new JSONObject(params), callback);
		} catch (NoSuchMethodException e) {
			callback.apply(getFailJSONObject("没有该接口: " + module + "." + method));
		} catch (JSONException e) {
			callback.apply(getFailJSONObject("参数不是JSON: " + e.getMessage()));
		} catch (InvocationTargetException e) {
			callback.apply(getFailJSONObject(String.valueOf(e.getCause())));
		} catch (IllegalAccessException e) {
			callback.apply(getFailJSONObject(String.valueOf(e)));
		}
		return true;
	}

	public static JSONObject getJSONObject(int code, String msg, JSONObject result) {
		JSONObject object = new JSONObject();
		try {
			object.put("code", code);
			object.put("msg", msg == null ? "" : msg);
			object.put("result", result == null ? new JSONObject() : result);
		} catch (JSONException e) {
			// keys are not null
		}
		return object;
	}

	public static JSONObject getSuccessJSONObject() {
		return getJSONObject(1, "", null);
	}

	public static JSONObject getSuccessJSONObject(JSONObject result) {
		return getJSONObject(1, "", result);
	}

	public static JSONObject getFailJSONObject() {
		return getJSONObject(0, "", null);
	}

	public static JSONObject getFailJSONObject(String msg) {
		return getJSONObject(0, msg, null);
	}

	/** Answers {token}: the session token of the user who is logged in. */
	public static void getToken(Callback callback) {
		JSONObject result = new JSONObject();
		try {
			result.put("token", ActionRequester.getToken());
		} catch (JSONException e) {
			callback.apply(getFailJSONObject());
			return;
		}
		callback.apply(getSuccessJSONObject(result));
	}
}
