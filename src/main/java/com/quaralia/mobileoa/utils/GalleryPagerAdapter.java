/*
 * Supplies ViewPager pages that show the selected images full-screen, one PhotoView per entry in
 * PhotoSelection.selectedImages. Each page view is also stored in the activity's views array by
 * position and loaded asynchronously through the image loader, with an error image on failure.
 */
package com.quaralia.mobileoa.utils;

import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selectphotos.component.PhotoView;
import com.selectphotos.model.ImageItem;
import com.selectphotos.util.PhotoSelection;

/**
 * 画廊适配器
 */
class GalleryPagerAdapter extends PagerAdapter {
	final FrmGalleryPreviewActivity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions errorOptions;
	private Point screenSize;

	GalleryPagerAdapter(FrmGalleryPreviewActivity galleryActivity) {
		this.imageLoader = ImageLoader.getInstance();
		this.errorOptions = ImageOptions.getOptions(R.drawable.img_error);
		this.activity = galleryActivity;
		Display display = this.activity.getWindowManager().getDefaultDisplay();
		this.screenSize = new Point();
		display.getSize(this.screenSize);// 获取屏幕尺寸
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v = (View) object;
		container.removeView(v);
	}

	@Override
	public int getCount() {
		return PhotoSelection.selectedImages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as changed, so after notifyDataSetChanged the pager
		// rebuilds all pages from the current selection list.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(this.activity.getContext());
		photoView.setBackgroundColor(Color.BLACK);
		photoView.setLayoutParams(new ViewGroup.LayoutParams(this.screenSize.x, this.screenSize.y));
		photoView.setTag(0);
		// The activity's views array must hold at least getCount() entries for this store to
		// succeed.
		this.activity.views[position] = photoView;

		ImageItem imageItem = PhotoSelection.selectedImages.get(position);
		String imgPath = imageItem.imagePath;
		switch (imageItem.type) {
		case 1:
			imgPath = "file://" + imgPath;
			break;
		case 2:
			imgPath = "drawable://" + imgPath;
			break;
		case 3:
			imgPath = "assets://" + imgPath;
			break;
		default:
			break;
		}

		imageLoader.displayImage(imgPath, photoView, errorOptions, new PreviewLoadingListener(this));

		container.addView(photoView, 0);
		return photoView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the page view itself, so matching is plain
		// equality.
		return arg0.equals(arg1);
	}
}
