package com.quaralia.mobileoa.utils;

import android.os.Build;
import android.view.View;

import com.quaralia.frame.xtcs.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Clears the card's elevation when the animation ends and then hands the
 * touched view and its position back to the list view.
 */
class AlertCardAnimatorListener extends AnimatorListenerAdapter {
	final MessageAlertListView view;

	AlertCardAnimatorListener(MessageAlertListView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// setElevation exists only from API 21, so earlier versions skip it. The card view must be
		// present in downView, or this throws.
		if (Build.VERSION.SDK_INT >= 21) {
			View selectedView = view.downView.findViewById(R.id.moa_message_alert_adapter_cardview);
			selectedView.setElevation(0);
		}
		// Dismisses only after the elevation is cleared, using the list view's current downView
		// and downPosition.
		view.animateDismiss(view.downView, view.downPosition);
	}
}
