package com.quaralia.frame.core.download;

/**
 * 下载过程的通知，在主线程上收到；id 为下载编号（AttachFileInfo.id）。
 */
public interface DownloadListener {
    void onStart(long id, int status);

    /** current、total 为字节数；total 未知时为 0。 */
    void onPercent(long id, int current, int total);

    void onPanse(long id);

    void onFinish(long id, String filePath);

    void onError(long id, String message);
}
