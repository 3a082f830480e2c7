package com.quaralia.webloader.jsbridge;

import android.os.Build;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one call of a page (JSBridge): apply(result) runs the page's
 * onCallbackEJS(port, result) with the port the call came with; applyError(url, description) runs
 * onErrorEJS(port, {url, description}), port being the error code. Either may be called from any
 * thread, any number of times (kept callbacks such as setSwipeRefreshEnable answer again later).
 */
public class Callback {
	final WebView webView;
	final String port;

	public Callback(WebView webView, String port) {
		this.webView = webView;
		this.port = port;
	}

	public void apply(JSONObject result) {
		call("onCallbackEJS", result);
	}

	public void applyError(String url, String description) {
		JSONObject error = new JSONObject();
		try {
			error.put("url", url);
			error.put("description", description);
		} catch (JSONException e) {
			// keys are not null
		}
		call("onErrorEJS", error);
	}

	void call(String function, JSONObject value) {
		if (webView == null) {
			return;
		}
		final String js = "window." + function + "&&" + function + "(" + JSONObject.quote(port) + "," + value + ");";
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= 19) {
					webView.evaluateJavascript(js, null);
				} else {
					webView.loadUrl("javascript:" + js);
				}
			}
		});
	}
}
