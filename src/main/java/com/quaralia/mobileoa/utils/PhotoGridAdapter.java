/*
 * Feeds the selected-photos grid from the shared PhotoSelection state: one cell for each selected
 * image, plus a trailing add-picture cell until the selection reaches maxCount. Images are drawn
 * through the global Universal Image Loader instance, using a camera placeholder drawable set in
 * the display options. Each image comes from its thumbnail path or, when that is empty, from its
 * full image path.
 */
package com.quaralia.mobileoa.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selectphotos.util.PhotoSelection;

public class PhotoGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	// 图像导入到控件的类
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	final FrmSelectPhotosFragment fragment;

	public PhotoGridAdapter(FrmSelectPhotosFragment fragment, Context c) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(c);
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptions.create(0,
				R.drawable.img_camera_no_pictures, false, false);
	}

	/**
	 * The limit is read on every call, so a change to maxCount takes effect on the next layout.
	 */
	public int getMaxCount() {
		return PhotoSelection.maxCount;
	}

	@Override
	public int getCount() {
		// Example: with maxCount 9, three selected images give 4 cells, the last being the add
		// cell; nine selected images give 9 cells and no add cell.
		if (PhotoSelection.selectedImages.size() >= getMaxCount())
			return getMaxCount();
		else
			return PhotoSelection.selectedImages.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida,
					parent, false);
			holder = new GridViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		// Set up the imageView.
		String uri;
		if (position == PhotoSelection.selectedImages.size()) {
			if (position == this.getMaxCount())
				holder.imageView.setVisibility(View.GONE);
			// 最后一格显示添加图片的占位图
			uri = "drawable://" + R.drawable.img_add_picture;
		} else {
			// The thumbnail is preferred, and an empty thumbnail path falls back to the full image
			// path.
			String path = PhotoSelection.selectedImages.get(position).thumbnailPath;
			if (TextUtils.isEmpty(path))
				path = PhotoSelection.selectedImages.get(position).imagePath;
			uri = "file://" + path;
		}
		imageLoader.displayImage(uri, holder.imageView, displayOptions);

		return convertView;
	}

}
