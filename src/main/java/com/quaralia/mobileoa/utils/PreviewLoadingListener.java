/*
 * Loading callback for gallery preview images. It tags each view once its image is shown, and when
 * a load fails it shows a toast whose text depends on the failure type. The toast is shown on the
 * activity reached through the GalleryPagerAdapter the listener was built with.
 */
package com.quaralia.mobileoa.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.quaralia.frame.core.controls.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 相片图片加载监听
 */
class PreviewLoadingListener extends SimpleImageLoadingListener {
    final GalleryPagerAdapter gallery;

    PreviewLoadingListener(GalleryPagerAdapter gallery) {
        this.gallery = gallery;
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The tag value 1 is set only after a successful load, so code that checks the tag can
        // tell finished views from pending or failed ones.
        view.setTag(1);// 表示显示完了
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
        ToastUtils.showToast(gallery.activity.getActivity(), message);
    }
}
