package com.quaralia.mobileim.utils;

import com.quaralia.frame.core.config.store.AppConfigStore;

/**
 * The signed-in user's ids: the IM id (SequenceId) and the OA UserGuid.
 */
public class IMUserUtil {

    public static String getCurrentUserId() {
        return AppConfigStore.getConfigValue("MOAConfigKeys_SequenceId");
    }

    public static String getUserGuid() {
        return AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid");
    }
}
