package com.quaralia.frame.common;

import com.quaralia.frame.core.config.store.AppConfigStore;

/**
 * 手势密码：保存的图案在启动时校验
 */
public class PatternLockManager {

    static final String KEY = "MOAConfigKeys_GesturePattern";

    public static boolean isPatternSet() {
        return getPattern().length() > 0;
    }

    public static String getPattern() {
        return AppConfigStore.getConfigValue(KEY);
    }

    /** Stores the pattern drawn on the security screen; null or "" turns the lock off. */
    public static void setPattern(String pattern) {
        AppConfigStore.setConfigValue(KEY, pattern == null ? "" : pattern);
    }

    /**
     * A password login has proved the user, so the lock is off (a forgotten pattern no longer
     * applies) until a new pattern is set.
     */
    public static void markUnlocked() {
        setPattern("");
    }
}
