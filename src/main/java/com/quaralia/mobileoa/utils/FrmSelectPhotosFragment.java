/*
 * The grid reads the shared PhotoSelection.selectedImages through PhotoGridAdapter, and the album
 * and preview screens change that list, so onResume refreshes the grid on return. Action-sheet
 * item 0 starts the camera through PhotoSelectUtil. A RESULT_OK carrying this request code adds
 * the new photo's path to the list.
 */
package com.quaralia.mobileoa.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.core.dimen.PhotoSelectUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.selectphotos.model.ImageItem;
import com.selectphotos.util.PhotoSelection;

/**
 * 已选图片的网格（PhotoSelection.selectedImages）加一个添加格：添加格弹出“拍照/本地相册”，点图片进入预览。
 */
public class FrmSelectPhotosFragment extends MOABaseFragment implements ActionSheetItemListener {
	/**
	 * onActivityResult acts only on this code; results with other codes pass through untouched.
	 */
	static final int CAMERA_REQUEST_CODE = 1;
	final PhotoSelectUtil photoSelector = new PhotoSelectUtil();
	PhotoGridAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		GridView gv = new GridView(getActivity());
		gv.setNumColumns(4);
		((ViewGroup) getBaseContent()).addView(gv);
		adapter = new PhotoGridAdapter(this, getActivity());
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从相册、预览回来时选择可能已变
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(int position) {
		// Position 0 is the camera; any other position opens the album list, which returns no
		// result here.
		if (position == 0) {
			photoSelector.takePhoto(this, CAMERA_REQUEST_CODE);
		} else {
			startActivity(new Intent(getActivity(), FrmPhotoAlbumActivity.class));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			ImageItem item = new ImageItem();
			// The path is read from the same PhotoSelectUtil instance that started the camera.
			item.imagePath = photoSelector.getPhotoPath();
			// Type 1 matches what the album list sets on its images.
			item.type = 1;
			// The photo goes into the shared list, so the preview screen sees it as well.
			PhotoSelection.selectedImages.add(item);
			adapter.notifyDataSetChanged();
		}
	}
}
