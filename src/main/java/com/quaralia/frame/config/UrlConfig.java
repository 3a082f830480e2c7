package com.quaralia.frame.config;

import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 平台文件地址: the version file and the menu page sit beside the module list.
 */
public class UrlConfig {

    public static String getVersionUrl() {
        return ServerConfig.getModuleUpdateUrl().replace("androidphone.xml", "androidversion.xml");
    }

    public static String getMenuUrl() {
        return ServerConfig.getModuleUpdateUrl().replace("androidphone.xml", "menu.html");
    }
}
