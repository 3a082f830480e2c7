/*
 * save stores a UserArea under the login keys and sets ISLogin to "1". clear only sets ISLogin to
 * "0" and leaves the other values stored.
 */
package com.quaralia.frame.config;

import com.quaralia.frame.action.model.UserArea;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.crypto.DigestUtil;

/**
 * The signed-in user, kept under the same keys as the app's login (MOAUserInfoAction).
 */
public class UserSession {

    public static void save(UserArea area) {
        AppConfigStore.setConfigValue("MOAConfigKeys_UserGuid", area.UserGuid);
        AppConfigStore.setConfigValue("MOAConfigKeys_DisplayName", area.DisplayName);
        AppConfigStore.setConfigValue("MOAConfigKeys_OuGuid", area.OUGuid);
        AppConfigStore.setConfigValue("MOAConfigKeys_LoginId", area.loginId);
        // The value stored is the DigestUtil digest of area.password, not the password as given;
        // LoginTask fills area.password.
        AppConfigStore.setConfigValue("MOAConfigKeys_Psw", DigestUtil.digest(area.password));
        // The flag is written last, after all the user values are in place.
        AppConfigStore.setConfigValue("MOAConfigKeys_ISLogin", "1");
    }

    public static void clear() {
        AppConfigStore.setConfigValue("MOAConfigKeys_ISLogin", "0");
    }
}
