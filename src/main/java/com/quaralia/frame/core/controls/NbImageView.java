package com.quaralia.frame.core.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The nav bar's right image button; popups use it as their anchor.
 */
public class NbImageView extends ImageView {
	public NbImageView(Context context) {
		super(context);
	}
	public NbImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
