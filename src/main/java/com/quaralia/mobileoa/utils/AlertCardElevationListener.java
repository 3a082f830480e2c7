/*
 * Animator callback for MessageAlertListView that, on API 21 and later where setElevation exists,
 * sets the elevation of the pressed row's card view back to zero. Unlike
 * AlertCardAnimatorListener, it does not dismiss the row afterwards.
 */
package com.quaralia.mobileoa.utils;

import android.os.Build;
import android.view.View;

import com.quaralia.frame.xtcs.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Clears the card's elevation when the animation ends.
 */
class AlertCardElevationListener extends AnimatorListenerAdapter {
	final MessageAlertListView view;

	AlertCardElevationListener(MessageAlertListView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (Build.VERSION.SDK_INT >= 21) {
			View selectedView = view.downView.findViewById(R.id.moa_message_alert_adapter_cardview);
			selectedView.setElevation(0);
		}
	}
}
