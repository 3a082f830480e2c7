/*
 * Submits the key-code text box when the soft keyboard reports Done or an Enter key arrives. The
 * text goes to the panel's callback under operation code 10, and then the box is cleared.
 */
package com.quaralia.mobileoa.action;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.HashMap;

class KeyCodeEditorListener implements TextView.OnEditorActionListener {
	final SealPanel owner;

	KeyCodeEditorListener(SealPanel owner) {
		this.owner = owner;
	}


	@Override
	public boolean onEditorAction(TextView v, int keyID, KeyEvent keyEvent) {
		if (keyID == EditorInfo.IME_ACTION_DONE) {
			doInputKey(owner);
		} else if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			doInputKey(owner);
		}
		// Returning false leaves the event unconsumed, so default editor handling still runs.
		return false;
	}

	// 提交键盘输入的内容并清空输入框
	private void doInputKey(SealPanel owner2) {
		String keyCodeVal = owner2.keyCodeEdit.getText().toString();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("write_nodevalue", keyCodeVal);
		owner2.operationCallback.OperatedjContentView(10, params, owner2.pdfView);
		owner2.keyCodeEdit.setText("");
	}
}
