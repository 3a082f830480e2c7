/*
 * Logs the user in and returns the server reply for the account login. When ServerConfig reports
 * the custom interface as enabled, platformLogin first calls the web service checkLoginInfo. On
 * success it stores the handwriting flag, MQTT server and business URL in AppConfigStore, then
 * runs userLogin. Otherwise execute calls userLogin directly, and that sends the login ID and
 * password digest as "UserLogin_V6" to the OA web service URL. When ActionRequester.isAutoLogin is
 * true, both steps use the login ID kept in ServerConfig instead of the loginId field.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.crypto.DigestUtil;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.model.MOAPlatformLoginModel;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

/**
 * 登陆的任务
 *
 *
 */
public class LoginTask extends BaseTask {

    public String loginId;

    public String password;

    /**
     * Builds a reply with the same ReturnInfo and BusinessInfo shape as a server response:
     * ReturnInfo Code "1" with an empty description, and BusinessInfo Code "0" carrying desc. A
     * rejected platform check therefore comes back in that shape and not as null.
     */
    private JsonObject buildResult(String desc){
        JsonObject json = new JsonObject();
        JsonObject returnJson = new JsonObject();
        returnJson.addProperty("Code", "1");
        returnJson.addProperty("Description", "");
        json.add("ReturnInfo", returnJson);
        JsonObject businessJson = new JsonObject();
        businessJson.addProperty("Code", "0");
        businessJson.addProperty("Description", desc);
        json.add("BusinessInfo", businessJson);
        return json;
    }

    @Override
    public Object execute() {

        // 登录

        if (ServerConfig.isCustomInterfaceEnabled()) {
            return platformLogin();
        }
        return userLogin();

    }

    /**
     *
     * 平台登录，用于获取地址和通道信息
     *
     */
    private Object platformLogin() {
        String imei = ServerConfig.getDeviceUuid();
        String userType = ServerConfig.getDeviceTypeCode();
        String interfaceFlag = ServerConfig.getClientId();
        String appguid = ServerConfig.getAppCode();
        String url = ServerConfig.getWsdlUrl();
        Object result = null;
        // The device UUID, type code, client ID, app code and device info read above identify this
        // device to the platform service.
        WebServiceRequest request = new WebServiceRequest(url, "checkLoginInfo", "http://server.service.axis2");
        request.addProperty("IMEI", imei);
        if (ActionRequester.isAutoLogin()) {
            request.addProperty("LoginId", ServerConfig.getLoginId());
        } else {
            request.addProperty("LoginId", loginId.trim());
        }
        request.addProperty("MobileVersion", ServerConfig.getAppType());
        request.addProperty("InterfaceFlag", interfaceFlag);
        request.addProperty("appguid", appguid);
        request.addProperty("userType", userType);
        request.addProperty("VersionName", ServerConfig.getDeviceInfo());

        String json = request.call();

        // The call counts as answered only when the data body node is non-empty. If it is empty,
        // result stays null and platformLogin returns null without trying userLogin.
        boolean isSuccess = (!JsonUtil.getNodeValue(json, "EpointDataBody").equals(""));
        if (isSuccess) {
            MOAPlatformLoginModel model = new MOAPlatformLoginModel();
            String returnInfo = JsonUtil.getNodeJson(json, "ReturnInfo");
            model.Status = JsonUtil.getNodeValue(returnInfo, "Status");
            model.Description = JsonUtil.getNodeValue(returnInfo, "Description");
            // toLowerCase makes the check case-insensitive, so "True" and "TRUE" both pass. Any
            // other Status, including "", goes to buildResult with the server's Description.
            if (model.Status.toLowerCase().equals("true")) {
                String userArea = JsonUtil.getNodeValue(json, "UserArea");
                model.BusinessWebServiceUrl = JsonUtil.getNodeValue(userArea, "BusinessWebServiceUrl");
                model.needHandwrite = JsonUtil.getNodeValue(userArea, "needHandwrite");
                model.mqttServer = JsonUtil.getNodeValue(userArea, "mqttServer");

                // needHandwrite is stored as "1" when it reads "true" in any case and as "0"
                // otherwise. These three values are written before userLogin is called.
                AppConfigStore.setConfigValue("MOAConfigKeys_WriteSign",
                        model.needHandwrite.toLowerCase().equals("true") ? "1" : "0");
                AppConfigStore.setConfigValue("MOAConfigKeys_MQTT_URI", model.mqttServer);
                AppConfigStore.setConfigValue("MOAConfigKeys_Interface_Address", model.BusinessWebServiceUrl);

                result = userLogin();
                if (result != null) {
                    result = (Object) result;
                }
            }else{
                result = buildResult(model.Description);
            }

        }
        return result;
    }

    /**
     * 直接拿账号密码登录
     */
    private Object userLogin() {

        JsonObject params = new JsonObject();
        // On auto login the stored password, kept as its digest by saveUserInfo, is sent unchanged;
        // a typed password is digested first, so both paths send the digest.
        if (ActionRequester.isAutoLogin()) {
            params.addProperty("LoginID", ServerConfig.getLoginId());
            params.addProperty("Password", ServerConfig.getPassword());
        } else {
            params.addProperty("LoginID", loginId);
            params.addProperty("Password", DigestUtil.digest(password));
        }
        // The software version is fixed at "6.0.0", and the device number is taken from the
        // application context.
        params.addProperty("SoftVersion", "6.0.0");
        params.addProperty("DeviceNum", AppVersionUtil.getDeviceId(AppUtil.getApplicationContext()));
        return ActionRequester.requestWithUrl(params, "UserLogin_V6", ServerConfig.getOaWebServiceUrl());
    }

}
