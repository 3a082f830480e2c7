/*
 * Builds the common-app list URL by replacing androidphone.xml with commonapp.json in the module
 * config URL.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 常用应用列表文件：平台上与模块配置文件同目录的 commonapp.json（[{name, url, icon}]）。
 */
public class CommonAppUrls {

    public static String getCommonAppUrl() {
        return ServerConfig.getModuleUpdateUrl().replace("androidphone.xml", "commonapp.json");
    }
}
