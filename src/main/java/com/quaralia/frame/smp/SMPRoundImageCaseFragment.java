/*
 * Loads images with Universal Image Loader from several sources: a web address, a file path, an
 * app drawable and an asset. The layout is set before the views are looked up, and every load uses
 * the same placeholder options.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.widget.ImageView;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SMPRoundImageCaseFragment extends SMPBaseFragment {

	ImageView ivItem1, ivItem2, ivItem3, ivItem4;
	ImageView roundImageView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must run before the findViewById calls, which search this layout.
		setLayout(R.layout.smp_roundimagecase);
		ivItem1 = (ImageView) findViewById(R.id.ivItem1);
		ivItem2 = (ImageView) findViewById(R.id.ivItem2);
		ivItem3 = (ImageView) findViewById(R.id.ivItem3);
		ivItem4 = (ImageView) findViewById(R.id.ivItem4);
		roundImageView = (ImageView) findViewById(R.id.roundImageView);

		ImageLoader imageLoader = ImageLoader.getInstance();
		// The URI scheme (http, file, drawable, assets) decides where the loader reads from. The
		// drawable form appends the resource id number to the scheme.
		imageLoader.displayImage("http://img4.duitang.com/uploads/item/201508/10/20150810161432_5ujhU.thumb.224_0.jpeg", ivItem1, ImageOptions.getOptions(R.drawable.img_man_head_bg));
		imageLoader.displayImage("file:///sdcard/demoapp/upload/20151230111541.jpg", ivItem2, ImageOptions.getOptions(R.drawable.img_man_head_bg));
		imageLoader.displayImage("drawable://" + R.mipmap.ic_launcher, ivItem3, ImageOptions.getOptions(R.drawable.img_man_head_bg));
		imageLoader.displayImage("assets://reply-heads.jpg", ivItem4, ImageOptions.getOptions(R.drawable.img_man_head_bg));

		// The round view gets the same web image as ivItem1, so the two can be compared side by
		// side.
		imageLoader.displayImage("http://img4.duitang.com/uploads/item/201508/10/20150810161432_5ujhU.thumb.224_0.jpeg", roundImageView, ImageOptions.getOptions(R.drawable.img_man_head_bg));
	}
}
