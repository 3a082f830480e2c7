/*
 * Handles the message dialog's confirm button by running the caller's listener, if set, with the
 * confirm button.
 */
package com.quaralia.frame.core.controls;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final MessageDialog messageDialog;

	ConfirmClickListener(MessageDialog messagedialog) {
		messageDialog = messagedialog;
	}

	public void onClick(View view) {
		if(messageDialog.confirmListener != null) {
			messageDialog.confirmListener.onClick(messageDialog.confirmButton);
		}

		// The dialog closes unless keepDialogOnConfirm is set.
		if(!messageDialog.keepDialogOnConfirm) {
			messageDialog.dialog.dismiss();
		}
	}
}
