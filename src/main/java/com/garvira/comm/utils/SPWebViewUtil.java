package com.garvira.comm.utils;

import android.webkit.WebView;

public class SPWebViewUtil {
    /** Sends the process's HTTP and HTTPS traffic, the WebView's included, through host:port. */
    public static void setProxy(WebView webview, String host, int port) {
        String p = String.valueOf(port);
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", p);
        webview.reload();
    }
}
