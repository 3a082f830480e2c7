package com.quaralia.frame.config;

import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * Where and how the old login (UserLogin2, SOAP with ValidateData and ParasXml) is sent, and how
 * its EpointDataBody reply (DATA/ReturnInfo/Status, DATA/UserArea) is read.
 */
public class LoginConfig {

    public static String getValidateData() {
        return ActionRequester.getValidateData();
    }

    public static String getNameSpace() {
        return "http://tempuri.org/";
    }

    public static String getLoginUrl() {
        return ServerConfig.getInterfaceAddress();
    }

    /** Status 1 when ReturnInfo/Status reads "True" (any case); no reply gives 0. */
    public static LoginResult parseLoginResult(String reply) {
        LoginResult result = new LoginResult();
        result.status = "true".equalsIgnoreCase(JsonUtil.getValue(JsonUtil.getValue(reply, "ReturnInfo"), "Status")) ? 1 : 0;
        return result;
    }

    /** The inner XML of UserArea gets its own element back, so that it parses as one record. */
    public static String formatUserArea(String userArea) {
        return userArea.startsWith("<") ? "<UserArea>" + userArea + "</UserArea>" : userArea;
    }
}
