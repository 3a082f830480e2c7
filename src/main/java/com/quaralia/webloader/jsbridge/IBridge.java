package com.quaralia.webloader.jsbridge;

/**
 * Marks a class whose public static (EJSFragment, WebView, JSONObject, Callback) methods a page may
 * call through JSBridge.
 */
public interface IBridge {
}
