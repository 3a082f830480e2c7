package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.io.FileReadUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 接口 GET 请求
 */
public class HttpGetRequester {

    /**
     * Returns the reply body (the error body for an HTTP error); throws when the host cannot be
     * reached.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            return FileReadUtils.readStream(conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
