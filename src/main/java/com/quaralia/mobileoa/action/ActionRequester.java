/*
 * Sends JSON POST requests, builds service addresses, tracks login state and judges replies.
 * request fills in UserGuid, resolves the address through getBaseUrl(method), posts the body and
 * parses the reply. checkResult, and the aliases that return its value, then decide success.
 * handleListResult loads one page of a successful list reply into an adapter. Login state is the
 * config value MOAConfigKeys_ISLogin, which relogin sets to "0". logout also stops the MQTT
 * service.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.crypto.DigestUtil;
import com.quaralia.frame.core.io.FileReadUtils;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.utils.ApiNameList;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 接口请求与登录状态。JSON 接口：POST &lt;url&gt;/&lt;Method&gt;，请求体为参数 JSON（UTF-8），返回
 * {"ReturnInfo":{"Code","Description"},"BusinessInfo":{"Code","Description"},"UserArea":{…}}。
 */
public class ActionRequester {

    public static JsonObject request(JsonObject params, String method) {
        return request(params, method, null);
    }

    /**
     * Posts params to url/method (the default service when url is empty) and returns the parsed
     * reply (also of an HTTP error), or null when the service cannot be reached or its reply is
     * not a JSON object. The stored UserGuid is added when the caller did not set one.
     */
    public static JsonObject request(JsonObject params, String method, String url) {
        // A null params becomes an empty object so that UserGuid can still be added.
        if (params == null) {
            params = new JsonObject();
        }
        // A UserGuid the caller supplies is kept as it is, even when it is empty.
        if (!params.has("UserGuid")) {
            params.addProperty("UserGuid", ServerConfig.getUserGuid());
        }
        // With url empty, a method such as "GetList" resolves through getBaseUrl("GetList").
        // Otherwise the address is url + "/GetList".
        String target = TextUtils.isEmpty(url) ? getBaseUrl(method) : url + "/" + method;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            // Connecting may take up to 15 s and reading up to 30 s. Going past either throws, and
            // the caller gets null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            // For HTTP 400 and above, the error stream is read, so a JSON error body is still
            // parsed and returned.
            String reply = FileReadUtils.readStream(conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream());
            // A reply that is JSON but not an object throws from getAsJsonObject and ends in the
            // catch below.
            return JsonParser.parseString(reply).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure (unreachable host, timeout, bad JSON) becomes null, which checkResult
            // reports as "网络请求超时".
            return null;
        } finally {
            // The connection is released on both the success and the failure path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static JsonObject requestWithUrl(JsonObject params, String method, String url) {
        return request(params, method, url);
    }

    /** 默认接口地址：平台登录返回的业务地址 + /OAWebService */
    public static String getBaseUrl() {
        return ServerConfig.getInterfaceAddress() + "/OAWebService";
    }

    /**
     * Address of one method. With the JAVA service type saved on the platform screen, the
     * methods in ApiNameList go to the JAVA interface address.
     */
    public static String getBaseUrl(String method) {
        // Both conditions must hold. A listed method stays on the default service when the JAVA
        // type is off.
        if (ServerConfig.isWebServiceTypeEnabled() && ApiNameList.apiNames.contains(method)) {
            return ServerConfig.getJavaInterfaceAddressOrDefault() + "/" + method;
        }
        return getBaseUrl() + "/" + method;
    }

    public static String getUrl() {
        return getBaseUrl();
    }

    /** 会话令牌：当前用户 UserGuid 的摘要 */
    public static String getToken() {
        // The value depends only on the stored UserGuid, so getValidateData and getServiceConfig
        // return the same string.
        return DigestUtil.digest(ServerConfig.getUserGuid());
    }

    public static String getValidateData() {
        return getToken();
    }

    public static String getServiceConfig() {
        return getToken();
    }

    public static String getPhotoUrl(String userGuid) {
        // Because this goes through getBaseUrl("UserPhoto"), photos follow the JAVA address when
        // that service type is on and UserPhoto is listed.
        return getBaseUrl("UserPhoto") + "?UserGuid=" + userGuid;
    }

    public static String getUserPhotoUrl() {
        return getPhotoUrl(ServerConfig.getUserGuid());
    }

    public static String getUserHeadUrl(String userGuid) {
        return getPhotoUrl(userGuid);
    }

    public static String getAvatarUrl(String userCode) {
        return getPhotoUrl(userCode);
    }

    public static String getIconUrl() {
        // The icon sits beside the module update file, so only that file name is swapped.
        return ServerConfig.getModuleUpdateUrl().replace("androidphone.xml", "icon.png");
    }

    /** 附件下载地址前缀 */
    public static String getDownloadDir(String path) {
        // No separator is added. For example, path "/Attach/a.doc" gives
        // <base>/OAWebService/Attach/a.doc.
        return getBaseUrl() + path;
    }

    public static boolean isLoggedIn() {
        // Only the exact value "1" counts as logged in. A missing or other value means logged out.
        return "1".equals(AppConfigStore.getConfigValue("MOAConfigKeys_ISLogin"));
    }

    /** 已登录时用保存的账号和密码摘要自动登录 */
    public static boolean isAutoLogin() {
        return isLoggedIn();
    }

    /** 清除登录状态并回到登录页 */
    public static void relogin(Activity activity) {
        // The flag is cleared first, so isLoggedIn and isAutoLogin return false from here on.
        AppConfigStore.setConfigValue("MOAConfigKeys_ISLogin", "0");
        Intent intent = new Intent(activity, MOALoginActivity.class);
        // Together, NEW_TASK and CLEAR_TASK drop the whole back stack, so Back cannot return to
        // screens of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void logout(Activity activity) {
        // The MQTT service is stopped before the login screen opens, so the IM connection ends
        // with the session.
        FrmMqttService.stop(activity);
        relogin(activity);
    }

    /**
     * True when the reply holds ReturnInfo.Code and BusinessInfo.Code "1". Otherwise, when
     * showMessage is set, a toast tells why: no reply, a server failure, or the business
     * description.
     */
    public static boolean checkResult(Object result, boolean showMessage, Context context) {
        // A null message means success. Any non-null value, even "", means failure.
        String message = null;
        if (!(result instanceof JsonObject)) {
            message = "网络请求超时";
        } else if (!"1".equals(code((JsonObject) result, "ReturnInfo", "Code"))) {
            message = "服务器请求失败";
        } else if (!"1".equals(code((JsonObject) result, "BusinessInfo", "Code"))) {
            // If BusinessInfo itself is missing, description is null and the message becomes "".
            // The call then fails without a toast.
            String description = code((JsonObject) result, "BusinessInfo", "Description");
            message = description != null ? description : "";
        }
        // Failures with an empty message are reported only through the return value.
        if (message != null && showMessage && context != null && message.length() > 0) {
            ToastUtils.showToast(context, message);
        }
        return message == null;
    }

    public static boolean isResponseOk(Object result, boolean showMessage, Activity activity) {
        return checkResult(result, showMessage, activity);
    }

    public static boolean isSuccess(Object result, boolean showMessage, Context context) {
        return checkResult(result, showMessage, context);
    }

    public static boolean handleResponse(Object result, boolean showMessage, Context context) {
        return checkResult(result, showMessage, context);
    }

    /**
     * Puts one page of a list reply into dataList (cleared first on refresh): the first array in
     * UserArea, each item unwrapped from its one-key wrapper ({"Handle":{…}}) and read as
     * modelClass. The footer stays while a page comes back full, so the next page can load.
     */
    @SuppressWarnings("unchecked")
    public static void handleListResult(Activity activity, boolean isRefresh, List dataList, Object result,
                                        Class modelClass, String keyWord, int pageSize, int pageIndex,
                                        ListView listView, View footView, BaseAdapter adapter) {
        if (isRefresh) {
            dataList.clear();
        }
        int count = 0;
        // result must be a JsonObject (checkResult returned true). Anything else throws
        // ClassCastException here.
        JsonElement area = ((JsonObject) result).get("UserArea");
        if (area != null && area.isJsonObject()) {
            // Only the first array member of UserArea is read; the break below stops after it, and
            // members that are not arrays are skipped.
            for (Map.Entry<String, JsonElement> entry : area.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonArray()) {
                    continue;
                }
                Gson gson = new Gson();
                for (JsonElement item : entry.getValue().getAsJsonArray()) {
                    // A one-key object whose value is an object is unwrapped: {"Handle":{"A":1}}
                    // becomes {"A":1}. A one-key object with a primitive value is kept whole.
                    if (item.isJsonObject() && item.getAsJsonObject().size() == 1) {
                        JsonElement inner = item.getAsJsonObject().entrySet().iterator().next().getValue();
                        if (inner.isJsonObject()) {
                            item = inner;
                        }
                    }
                    dataList.add(gson.fromJson(item, modelClass));
                    // count covers only this page, not the whole list, and drives the footer
                    // decision below.
                    count++;
                }
                break;
            }
        }
        if (footView != null) {
            // With pageSize 20, a page of 20 adds the footer unless one is already attached. A
            // page of 12 removes it, so no further page is offered.
            if (count >= pageSize && listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footView);
            } else if (count < pageSize) {
                listView.removeFooterView(footView);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the section is missing or not an object, "" when the key is missing or
     * JSON null, and otherwise the value as a string.
     */
    private static String code(JsonObject json, String section, String key) {
        JsonElement part = json.get(section);
        if (part == null || !part.isJsonObject()) {
            return null;
        }
        JsonElement value = part.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
