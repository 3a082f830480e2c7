/*
 * onCreate loads every image row from the media store into albumList through loadAlbums, then
 * hands albumList to an AlbumFolderAdapter. Loading comes before the adapter is set, so the list
 * starts full. The screen also adds itself to the shared PhotoSelection.activities list.
 */
package com.quaralia.mobileoa.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selectphotos.model.AlbumFolder;
import com.selectphotos.model.ImageItem;
import com.selectphotos.util.PhotoSelection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：设备上的图片按所在文件夹分组，每行封面、名称与张数；点封面进入 FrmShowAllPhotoActivity 选图。
 */
public class FrmPhotoAlbumActivity extends MOABaseActivity {
	List<AlbumFolder> albumList = new ArrayList<AlbumFolder>();
	ImageLoader albumLoader;
	DisplayImageOptions defaultImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_selectphotos_image_file);
		getNbBar().setNBTitle("相册");
		PhotoSelection.activities.add(this);
		albumLoader = ImageLoader.getInstance();
		defaultImage = ImageOptions.create(0, R.drawable.img_camera_no_pictures, false, false);
		loadAlbums();
		((ListView) findViewById(R.id.lv)).setAdapter(new AlbumFolderAdapter(this));
	}

	/** 从媒体库读出图片（新的在前），按文件夹名归入 albumList。 */
	void loadAlbums() {
		// Only two columns are requested: index 0 is the file path and index 1 is the bucket name,
		// and the loop reads them by position.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		// A null cursor leaves albumList empty, so no albums are shown.
		if (c == null) {
			return;
		}
		// LinkedHashMap keeps folders in the order they are first met. Because rows come newest
		// first, the folder holding the newest image comes first, and each folder's first image is
		// its newest.
		Map<String, AlbumFolder> folders = new LinkedHashMap<String, AlbumFolder>();
		try {
			while (c.moveToNext()) {
				// Images are grouped by bucket display name alone, so all rows sharing a name land
				// in one AlbumFolder.
				AlbumFolder folder = folders.get(c.getString(1));
				if (folder == null) {
					folder = new AlbumFolder();
					folder.name = c.getString(1);
					folders.put(folder.name, folder);
				}
				ImageItem item = new ImageItem();
				item.imagePath = c.getString(0);
				item.type = 1;
				folder.images.add(item);
				// count goes up by one for each image added to this folder.
				folder.count++;
			}
		} finally {
			// The cursor is closed in finally, so it is closed even if a read throws.
			c.close();
		}
		albumList.addAll(folders.values());
	}
}
