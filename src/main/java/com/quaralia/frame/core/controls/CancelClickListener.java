/*
 * Handles the message dialog's cancel button: it runs the caller's listener if one is set, then
 * closes the dialog.
 */
package com.quaralia.frame.core.controls;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final MessageDialog messageDialog;

	CancelClickListener(MessageDialog messagedialog) {
		messageDialog = messagedialog;
	}

	public void onClick(View view) {
		if(messageDialog.cancelListener != null) {
			messageDialog.cancelListener.onClick(messageDialog.cancelButton);
		}

		// Dismissal happens even when no listener was set.
		messageDialog.dialog.dismiss();
	}
}
