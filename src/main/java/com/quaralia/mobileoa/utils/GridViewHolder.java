/*
 * Caches the single image view of one selected-photos grid cell so it can be reused.
 */
package com.quaralia.mobileoa.utils;

import android.widget.ImageView;

public class GridViewHolder {
	public ImageView imageView;
	final PhotoGridAdapter adapter;
	public GridViewHolder(PhotoGridAdapter gridAdapter) {
		this.adapter = gridAdapter;
	}
}
