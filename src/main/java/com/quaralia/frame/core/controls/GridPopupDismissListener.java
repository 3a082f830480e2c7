/*
 * Runs on every dismissal of the grid popup: it turns the anchor back from -90 degrees, restores
 * full window alpha, then notifies the optional PopDismissListener.
 */
package com.quaralia.frame.core.controls;

import android.widget.PopupWindow;

class GridPopupDismissListener implements PopupWindow.OnDismissListener {
	final GridPopupWindow popup;
	GridPopupDismissListener(GridPopupWindow gpw) {
		popup = gpw;
	}
	public void onDismiss() {
		popup.rotateAnchor(-90, 0);
		popup.setWindowAlpha(1f);
		if(popup.popDismissListener != null) {
			popup.popDismissListener.onPopDismiss();
		}
	}
}
