/*
 * The constructor records whichever default handler is current at that moment, so create this
 * object before installing it as the default. On a crash it appends one entry (time, thread name
 * and stack trace) to the stored log, then passes the throwable on.
 */
package com.quaralia.frame.application;

import android.content.Context;

import com.quaralia.frame.core.config.store.AppConfigStore;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 捕获未处理异常：堆栈追加到错误日志（AppConfigStore.readErrorLog，由 ErrorLogTask 上传），再交给原有的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    final Context context;
    final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            // The new entry goes after the existing log text, so repeated crashes add up.
            AppConfigStore.setConfigValue(AppConfigStore.ERROR_LOG,
                    AppConfigStore.readErrorLog() + time + " " + thread.getName() + "\n" + trace + "\n");
        } catch (Throwable t) {
            // Catching Throwable means a failure while saving still lets the crash reach the
            // previous handler.
            t.printStackTrace();
        }
        // Skipping itself avoids endless recursion if this handler was already the default when it
        // was constructed.
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
