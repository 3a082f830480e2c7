/*
 * Creates the attach, apps and log folders under the app's storage folder; existing folders are
 * left as they are.
 */
package com.quaralia.frame.config;

import com.quaralia.frame.core.app.AppUtil;

import java.io.File;

/**
 * 应用启动时的初始化：建立本地存储目录（附件、应用安装包、日志）
 */
public class AppInitializer {

    public static void init() {
        String root = AppUtil.getStoragePath();
        new File(root, "attach").mkdirs();
        new File(root, "apps").mkdirs();
        new File(root, "log").mkdirs();
    }
}
