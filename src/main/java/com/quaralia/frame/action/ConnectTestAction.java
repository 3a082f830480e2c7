/*
 * Counts any HTTP status, even 404 or 500, as an answer; only an exception gives "Fail".
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.task.BaseTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 测试平台地址连接：地址有 HTTP 应答时结果为 "Success"，否则为 "Fail"
 */
public class ConnectTestAction extends BaseTask {

    public String url;

    @Override
    public Object execute() {
        HttpURLConnection conn = null;
        try {
            // A null url throws a NullPointerException here, which is caught and gives "Fail".
            conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.getResponseCode();
            return "Success";
        } catch (Exception e) {
            return "Fail";
        } finally {
            // conn stays null if parsing the URL or opening the connection failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
