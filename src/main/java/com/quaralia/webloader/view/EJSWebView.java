package com.quaralia.webloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the web page screens (layout activity_base_web_loader); EJSFragment sets it up.
 */
public class EJSWebView extends WebView {
	public EJSWebView(Context context) {
		super(context);
	}

	public EJSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
