package com.quaralia.frame.core.dimen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaralia.frame.core.app.AppUtil;

import java.io.File;

/**
 * Takes a photo with the camera app into a new file under &lt;storage&gt;/photo/, or picks one from
 * the gallery; the result comes back to the fragment's onActivityResult.
 */
public class PhotoSelectUtil {
	String photoPath;

	public void takePhoto(Fragment fragment, int requestCode) {
		File dir = new File(AppUtil.getStoragePath(), "photo");
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		photoPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		fragment.startActivityForResult(intent, requestCode);
	}

	public void pickPhoto(Fragment fragment, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, requestCode);
	}

	/** The file of the last takePhoto. */
	public String getPhotoPath() {
		return photoPath;
	}

	/** The file of the picture that the gallery returned, or null. */
	public String getPickedPath(Activity activity, Intent data) {
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
