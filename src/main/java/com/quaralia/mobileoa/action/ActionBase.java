/*
 * Base for business actions, holding the screen they act on, plus a shared file logger. Each
 * writeLogThread call starts its own thread. The lock on ActionBase.class makes appends from
 * concurrent calls go one at a time, so a line is not split by another.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 业务 Action 基类，持有所在界面
 */
public class ActionBase {

    public MOABaseActivity activity;

    public ActionBase(MOABaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends "time tag msg" to today's log file &lt;storage&gt;/log/yyyyMMdd.txt on a background
     * thread.
     */
    public static void writeLogThread(final String tag, final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One Date serves both the line's time and the file's day, so a line stamped
                // 23:59:59 lands in that day's file.
                Date now = new Date();
                String line = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now) + " " + tag + " " + msg + "\n";
                synchronized (ActionBase.class) {
                    try {
                        File dir = new File(AppUtil.getStoragePath(), "log");
                        // If the folder can't be made, the stream below throws and the error is
                        // only printed.
                        dir.mkdirs();
                        // The true argument opens the file for appending, so earlier lines of the
                        // day are kept.
                        FileOutputStream out = new FileOutputStream(new File(dir,
                                new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt"), true);
                        out.write(line.getBytes("UTF-8"));
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
