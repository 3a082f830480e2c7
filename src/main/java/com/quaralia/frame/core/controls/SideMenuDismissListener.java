/*
 * Runs on every dismissal of the side menu: it undoes the anchor's -90 degree rotation and
 * restores full window alpha, with no further callback.
 */
package com.quaralia.frame.core.controls;

import android.widget.PopupWindow;

class SideMenuDismissListener implements PopupWindow.OnDismissListener {
	final SideMenu menu;
	SideMenuDismissListener(SideMenu pp) {
		menu = pp;
	}
	public void onDismiss() {
		menu.rotateAnchor(-90, 0);
		menu.setWindowAlpha(1f);
	}
}
