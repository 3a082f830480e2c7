/*
 * Updates the PlaceholderDrawable returned for one rich-text image as its load progresses:
 * placeholder while loading, error image on failure, bitmap on success.
 */
package com.quaralia.mobileoa.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载回调
 */
class RichImageLoadingListener implements ImageLoadingListener {
	final RichImageGetter getter;
	final PlaceholderDrawable drawable;

	RichImageLoadingListener(RichImageGetter getter, PlaceholderDrawable drawable) {
		this.getter = getter;
		this.drawable = drawable;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		// The placeholder's bounds set the space reserved in the text; a drawable whose bounds
		// were never set has zero size.
		drawable.setBounds(getter.richText.placeHolder.getBounds());
		drawable.setOverlay(getter.richText.placeHolder);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		drawable.setBounds(getter.richText.errorImage.getBounds());
		drawable.setOverlay(getter.richText.errorImage);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImg) {
		Log.i("morgan", "onLoadingComplete");
		Drawable imgDrawable = new BitmapDrawable(getter.richText.getContext().getResources(), loadedImg);
		// Both drawables take the bitmap's pixel size, so a 300×200 bitmap gives a 300×200 image
		// in the text.
		imgDrawable.setBounds(0, 0, loadedImg.getWidth(), loadedImg.getHeight());
		drawable.setBounds(0, 0, loadedImg.getWidth(), loadedImg.getHeight());
		drawable.setOverlay(imgDrawable);
		// Setting the same text again makes the TextView lay it out with the new image size.
		getter.richText.setText(getter.richText.getText());
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}
}
