/*
 * Starts an ErrorLogTask, which sends the log that CrashHandler writes.
 */
package com.quaralia.frame.action;

/**
 * 登录后主界面启动时的任务：上传崩溃留下的错误日志
 */
public class AppStartup {

    public static void init() {
        new ErrorLogTask().start();
    }
}
