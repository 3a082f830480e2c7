/*
 * Gives Html.fromHtml a drawable for each image source at once and starts loading the real image
 * in the background. The loading listener later changes what that same drawable shows.
 */
package com.quaralia.mobileoa.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.quaralia.frame.common.ImageOptions;

/**
 * 富文本图片显示获取
 */
class RichImageGetter implements Html.ImageGetter {
	final RichText richText;

	RichImageGetter(RichText richText) {
		this.richText = richText;
	}

	@Override
	public Drawable getDrawable(String source) {
		PlaceholderDrawable imgDrawable = new PlaceholderDrawable();
		Log.i("morgan", "source=" + source);
		richText.imageLoader.loadImage(source, ImageOptions.create(0, 0, true, true), new RichImageLoadingListener(this, imgDrawable));
		return imgDrawable;
	}
}
