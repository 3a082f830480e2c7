/*
 * Extends PhotoSelectUtil to work with an Activity instead of a Fragment. The camera writes into a
 * new timestamped JPEG, and its path is remembered in the inherited photoPath. A gallery pick is
 * resolved through the inherited getPickedPath. Both getters turn a missing result into "".
 */
package com.quaralia.frame.core.dimen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaralia.frame.core.app.AppUtil;

import java.io.File;

/**
 * PhotoSelectUtil for a screen: the camera's photo goes into a new file under folderPath
 * (getCameraPath), the gallery's pick is read back with getSelectedPath ("" when none).
 */
public class PhotoSelector extends PhotoSelectUtil {
    private String folderPath;

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void openCamera(Activity activity, int requestCode) {
        // When no folder has been set, the photo goes to the storage root itself, not to the photo
        // subfolder that takePhoto uses.
        File dir = new File(folderPath == null ? AppUtil.getStoragePath() : folderPath);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // photoPath is shared with takePhoto, so getCameraPath returns the path from whichever of
        // the two ran last. The file exists only once the camera app has written to it.
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    public void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public String getSelectedPath(Activity activity, Intent data) {
        String path = getPickedPath(activity, data);
        // Gives "" when the intent has no data, the query returns no cursor, or the cursor has no
        // row.
        return path == null ? "" : path;
    }

    public String getCameraPath() {
        return photoPath == null ? "" : photoPath;
    }
}
