/*
 * A drawable that draws only a replaceable inner drawable, starting as plain gray. This lets one
 * image span show a placeholder, then an error image or the loaded bitmap, through the same
 * object.
 */
package com.quaralia.mobileoa.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 绘制可替换图片（占位图、错误图或已加载图片）的Drawable
 */
public class PlaceholderDrawable extends BitmapDrawable {
	private Drawable overlay;

	public PlaceholderDrawable() {
		overlay = new ColorDrawable(Color.GRAY);
	}

	/**
	 * 设置要绘制的图片
	 * 
	 * @param drawable
	 */
	public void setOverlay(Drawable drawable) {
		overlay = drawable;
	}

	/**
	 * 画
	 */
	@Override
	public void draw(Canvas canvas) {
		if (overlay != null) {
			overlay.draw(canvas);
		}
	}
}
