package com.garvira.comm.utils;

import java.util.Properties;

public class SPStringUtil {
    /** null becomes "". */
    public static String opt(String s) {
        return s == null ? "" : s;
    }

    /** The named property as a number, or def when it is absent or not a number. */
    public static int propOptInt(Properties props, String name, int def) {
        try {
            return Integer.parseInt(props.getProperty(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
