/*
 * Image-loading callback for album folder covers that shows a toast when a cover fails to load.
 * The text depends on the failure type: a load-failure message for I/O, decoding and unknown
 * errors, a download-failure message for denied network access, and a low-memory message for
 * out-of-memory.
 */
package com.quaralia.mobileoa.utils;

import android.view.View;

import com.quaralia.frame.core.controls.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AlbumLoadingListener extends SimpleImageLoadingListener {
    final AlbumFolderAdapter adapter;

    AlbumLoadingListener(AlbumFolderAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "图片加载失败";
                break;
            case DECODING_ERROR:
                message = "图片加载失败";
                break;
            case NETWORK_DENIED:
                message = "图片下载失败";
                break;
            case OUT_OF_MEMORY:
                message = "内存不足";
                break;
            case UNKNOWN:
                message = "图片加载失败";
                break;
        }
        ToastUtils.showToast(adapter.activity.getActivity(), message);
    }
}
