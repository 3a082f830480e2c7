/*
 * Starts the camera with request code 0, which writes its photo to the given file, or the gallery
 * picker with request code 1. The calling activity tells the two results apart by these codes in
 * onActivityResult.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照（请求码 0，照片写入给定文件）与从相册选图（请求码 1，结果的 data 为图片 Uri）。
 */
public class PhotoPicker {

    public static void takePhoto(Activity activity, File file) {
        // Creates the file's directory first so the camera app has somewhere to write the photo.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 0);
    }

    public static void pickFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }
}
