/*
 * Completes a row's dismiss in MessageAlertListView. When the height animation ends, it reports
 * the position and then puts the view's alpha, horizontal offset and height back to their values
 * before the swipe.
 */
package com.quaralia.mobileoa.utils;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

class DismissAnimatorListener extends AnimatorListenerAdapter {
	final MessageAlertListView listView;
	final int dismissPosition;
	final View dismissView;
	final int originalHeight;

	DismissAnimatorListener(MessageAlertListView listView, int dismissPosition, View dismissView, int originalHeight) {
		this.listView = listView;
		this.dismissPosition = dismissPosition;
		this.dismissView = dismissView;
		this.originalHeight = originalHeight;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The callback runs before the view is restored, so the adapter change comes first and the
		// row regains its height only afterwards. With no callback set, the report is skipped but
		// the view is still restored.
		if (listView.dismissCallback != null) {
			listView.dismissCallback.onDismiss(dismissPosition);
		}
		ViewHelper.setAlpha(dismissView, 1f);
		ViewHelper.setTranslationX(dismissView, 0);
		ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		lp.height = originalHeight;
		dismissView.setLayoutParams(lp);
	}
}
