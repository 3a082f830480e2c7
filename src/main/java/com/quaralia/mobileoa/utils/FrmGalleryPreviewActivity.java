/*
 * Pages through the shared PhotoSelection.selectedImages list with a GalleryPagerAdapter, and
 * onPageSelected keeps the title in step through showTitle. The right button removes the current
 * image from that shared list, so every screen that reads the list sees the change.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.selectphotos.util.PhotoSelection;

/**
 * 图片预览：左右翻看 PhotoSelection.selectedImages，从 extra "ID"（下标）所指的那张开始，标题为“当前/总数”。
 * “删除”把当前这张移出所选并通知相册网格（showAllPhoto.broadcast.action），删完即关闭。
 */
public class FrmGalleryPreviewActivity extends MOABaseActivity {
	/** The page views by position, filled by GalleryPagerAdapter. */
	View[] views;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_selectphotos_gallery);
		getNbBar().nbRightText.setText("删除");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		// The array is sized once from the list at creation; later deletions don't shrink it.
		views = new View[PhotoSelection.selectedImages.size()];
		pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setAdapter(new GalleryPagerAdapter(this));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		// A missing extra means the first image. For example, ID 2 with 5 images opens the third
		// page, titled 3/5.
		int id = getIntent().getIntExtra("ID", 0);
		pager.setCurrentItem(id);
		showTitle(id);
	}

	void showTitle(int position) {
		getNbBar().setNBTitle((position + 1) + "/" + PhotoSelection.selectedImages.size());
	}

	@Override
	public void onNBRight() {
		// remove(int) removes by position, so the image on the current page goes.
		PhotoSelection.selectedImages.remove(pager.getCurrentItem());
		sendBroadcast(new Intent("showAllPhoto.broadcast.action"));
		// Once the last image is gone there is nothing to show, so the screen closes before the
		// adapter is touched.
		if (PhotoSelection.selectedImages.isEmpty()) {
			finish();
			return;
		}
		pager.getAdapter().notifyDataSetChanged();
		showTitle(pager.getCurrentItem());
	}
}
