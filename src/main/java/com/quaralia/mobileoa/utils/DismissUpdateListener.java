/*
 * Applies each frame of a dismiss height animation to a row by writing the animated value into the
 * row's layout params.
 */
package com.quaralia.mobileoa.utils;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class DismissUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final MessageAlertListView listView;
	final ViewGroup.LayoutParams lp;
	final View dismissView;

	DismissUpdateListener(MessageAlertListView listView, ViewGroup.LayoutParams lp, View dismissView) {
		this.listView = listView;
		this.lp = lp;
		this.dismissView = dismissView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The cast to Integer holds because the animator is built with ValueAnimator.ofInt.
		// Reassigning the params makes the list lay the row out again.
		lp.height = (Integer) valueAnimator.getAnimatedValue();
		dismissView.setLayoutParams(lp);
	}
}
