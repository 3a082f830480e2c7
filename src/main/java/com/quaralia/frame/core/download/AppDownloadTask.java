/*
 * Downloads one file on a background thread through AttachDownloadManager.fetch. Progress arrives
 * through update() and is posted to the main thread. When the download ends, the main thread
 * either opens the file with FileSizeFormatter.openFile or shows a failure toast.
 */
package com.quaralia.frame.core.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.file.FileSizeFormatter;

import java.io.File;
import java.io.IOException;

/**
 * 下载一个应用安装包到 path（在界面上显示进度），下载完后打开安装。
 */
public class AppDownloadTask implements AttachDownloadManager.Progress {
    final Context context;
    final String url;
    final File file;
    /**
     * A handler on the main looper lets the worker thread update the dialog and show the toast on
     * the UI thread.
     */
    final Handler main = new Handler(Looper.getMainLooper());
    ProgressDialog dialog;

    public AppDownloadTask(Context context, String url, String path) {
        this.context = context;
        this.url = url;
        this.file = new File(path);
    }

    public void start() {
        // A dialog needs an Activity window. With any other context the download runs without one,
        // dialog stays null, and the null checks below skip it.
        if (context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("正在下载" + file.getName());
            dialog.setCancelable(false);
            dialog.show();
        }
        // Deleting the file first makes fetch start from byte 0 rather than resuming with a Range
        // header.
        file.delete();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = AttachDownloadManager.fetch(url, file, AppDownloadTask.this);
                } catch (IOException e) {
                    ok = false;
                }
                final boolean done = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (done) {
                            FileSizeFormatter.openFile(context, file);
                        } else {
                            ToastUtils.showToast(context, "下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean update(final long done, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && total > 0) {
                    dialog.setMax(100);
                    // Example: 3,000,000 of 12,000,000 bytes gives 25. An unknown total of 0
                    // leaves the bar untouched and avoids dividing by zero.
                    dialog.setProgress((int) (done * 100 / total));
                }
            }
        });
        // This always returns true, so fetch never aborts this download; the dialog is also not
        // cancelable.
        return true;
    }
}
