/*
 * Click target laid over one inline image of a RichText. It passes the image URL list and this
 * image's index to the text view's image click listener, if one is set.
 */
package com.quaralia.mobileoa.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

/**
 * 图片点击Span
 */
class RichImageClickSpan extends ClickableSpan {
	final RichText richText;
	final List sources;// TextView中所用到的所有图片的URL
	final int index;// 单击的图片所在URL中的索引

	RichImageClickSpan(RichText richText, List sources, int index) {
		this.richText = richText;
		this.sources = sources;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (richText.imageClickListener != null) {
			richText.imageClickListener.onImageClick(this.sources, this.index);
		}

	}
}
