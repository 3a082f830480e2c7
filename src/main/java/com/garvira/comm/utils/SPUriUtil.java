package com.garvira.comm.utils;

import java.net.URL;

public class SPUriUtil {
    /** The text as a URL, or null when it is not one (e.g. a bare host name). */
    public static URL parseURL(String text) {
        try {
            return new URL(text);
        } catch (Exception e) {
            return null;
        }
    }
}
