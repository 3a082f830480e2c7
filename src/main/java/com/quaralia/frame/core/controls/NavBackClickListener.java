/*
 * Forwards a tap on the navigation bar's back icon to a NavClickListener and drops the clicked
 * view.
 */
package com.quaralia.frame.core.controls;

import android.view.View;

class NavBackClickListener implements View.OnClickListener {
	final NavBarHolder holder;
	private final NavClickListener listener;
	NavBackClickListener(NavBarHolder nbh, NavClickListener _listener) {
		holder = nbh;
		listener = _listener;
	}
	public void onClick(View v) {
		// listener must be non-null, since it is called without a check.
		listener.onClick();
	}
}
