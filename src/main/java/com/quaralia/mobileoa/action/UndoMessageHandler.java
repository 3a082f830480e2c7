/*
 * Checks messages from the PDF view after normal dispatch. On what 10001 it re-enables the stamp
 * tool and relabels it "撤销", so the next stamp tap undoes rather than stamps. It also resets the
 * view's current action to 0.
 */
package com.quaralia.mobileoa.action;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

class UndoMessageHandler extends Handler {
	final SealPanel owner;

	UndoMessageHandler(SealPanel owner) {
		this.owner = owner;
	}


	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 10001:
			if (owner.stampLayout != null) {
				owner.stampLayout.setEnabled(true);
			}
			TextView tv = (TextView) owner.stampLayout.findViewById(R.id.tvgaizhang);
			tv.setText("撤销");
			owner.pdfView.setCurrAction(0);
			break;
		default:
			break;
		}
	}
}
