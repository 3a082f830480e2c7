package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.crypto.DigestUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 保存登录用户信息
 */
public class MOAUserInfoAction {

    /**
     * Stores the session from a UserLogin_V6 reply (UserArea: UserGuid, DisplayName, OUGuid,
     * OUName, SequenceId) and marks the user logged in. The password is stored as its digest, the
     * form the auto login sends; a null loginId or password keeps the stored value.
     */
    public static void saveUserInfo(Object json, String loginId, String password) {
        JsonElement area = ((JsonObject) json).get("UserArea");
        JsonObject user = area != null && area.isJsonObject() ? area.getAsJsonObject() : new JsonObject();
        String userGuid = value(user, "UserGuid");
        AppConfigStore.setConfigValue("MOAConfigKeys_UserGuid", userGuid);
        AppConfigStore.setConfigValue("MOAConfigKeys_DisplayName", value(user, "DisplayName"));
        AppConfigStore.setConfigValue("MOAConfigKeys_OuGuid", value(user, "OUGuid"));
        AppConfigStore.setConfigValue("MOAConfigKeys_OUName", value(user, "OUName"));
        AppConfigStore.setConfigValue("MOAConfigKeys_SequenceId", value(user, "SequenceId"));
        AppConfigStore.setConfigValue("MOAConfigKeys_LoginPageUserGuid", userGuid);
        if (loginId != null) {
            AppConfigStore.setConfigValue("MOAConfigKeys_LoginId", loginId);
        }
        if (password != null) {
            AppConfigStore.setConfigValue("MOAConfigKeys_Psw", DigestUtil.digest(password));
        }
        AppConfigStore.setConfigValue("MOAConfigKeys_ISLogin", "1");
    }

    private static String value(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
