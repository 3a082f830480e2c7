/*
 * Starts server tasks for the user's own profile: it turns a returned bitmap into Base64 JPEG text
 * and uploads it, updates a contact field, sends a password change with digested values, and
 * launches the system crop screen. Each task gets a numeric id and the activity cast to
 * NbBarListener, so the activity must implement that listener and tells the replies apart by id.
 * Cropping and uploading are linked: cropImage asks for the bitmap back in the result extras, and
 * handleCameraResult reads it from there.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.crypto.DigestUtil;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.request.ChangePasswordTask;
import com.quaralia.mobileoa.request.EditPersonalContactTask;
import com.quaralia.mobileoa.request.EditPersonalPhotoTask;
import com.quaralia.mobileoa.request.GetPersonalDetailTask;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PhotoAction extends ActionBase {

    public PhotoAction(MOABaseActivity activity) {
        super(activity);
    }

    public void openCamera() {
        // Only starts a personal-detail request with id 1, and its reply arrives through the
        // activity's listener.
        GetPersonalDetailTask task = new GetPersonalDetailTask(1, (NbBarListener) activity);
        task.start();
    }

    public void handleCameraResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The bitmap comes from the "data" extra, which the crop intent fills because it sets
            // return-data to true.
            Bitmap photo = (Bitmap) extras.getParcelable("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality; Base64.DEFAULT then wraps the text with
            // line breaks every 76 characters.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] buffer = stream.toByteArray();
            String testFile = Base64.encodeToString(buffer, Base64.DEFAULT);
            String photoPath = new String(testFile);
            uploadPhoto(photoPath);
            // Recycling is done only after the Base64 text holds the bytes, so the upload no
            // longer needs the bitmap.
            photo.recycle();
        }
    }

    /**
     * <b>uploadPhoto</b>
     * <p>
     * 上传头像文件
     * </p>
     *
     * @param ByteArray-字节流
     */
    public void uploadPhoto(String ByteArray) {
        // Only this upload shows the loading indicator before it starts.
        activity.showLoading();
        EditPersonalPhotoTask task = new EditPersonalPhotoTask(4, (NbBarListener) activity);
        // The ".jpg" type matches the JPEG format used in handleCameraResult.
        task.picContentType = ".jpg";
        task.picContent = ByteArray;
        task.start();
    }

    public void uploadFile(String type, String val) {
        // Id 2 marks the contact-edit reply, and type and value are sent exactly as given.
        EditPersonalContactTask task = new EditPersonalContactTask(2, (NbBarListener)
                activity);
        task.contactType = type;
        task.contactValue = val;
        task.start();
    }

    public void cropImage(String imgPath) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(imgPath)), "image/*");

        // 发送图片交给照相机处理
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 150x150 output gives a small square image, and return-data puts it
        // in the result intent instead of a file.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        // Request code 11 lets the activity route this crop result in onActivityResult.
        activity.startActivityForResult(intent, 11);
    }

    public void uploadSignature(String newString, String oldString) {
        // Both passwords are digested before they are set on the task, and the login id comes from
        // the stored config key "MOAConfigKeys_LoginId".
        ChangePasswordTask changePasswordTask = new ChangePasswordTask(3, (NbBarListener) activity);
        changePasswordTask.loginId = AppConfigStore.getConfigValue("MOAConfigKeys_LoginId");
        changePasswordTask.newPassword = DigestUtil.digest(newString);
        changePasswordTask.oldPassword = DigestUtil.digest(oldString);
        changePasswordTask.start();

    }
}
