/*
 * Toggles a tag view between selected and unselected, keeping the state as the string tag "0" or
 * "1". It then gives focus and the soft keyboard back to the edit text's root view.
 */
package com.quaralia.mobileoa.utils;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaralia.frame.xtcs.R;

class TagClickListener implements View.OnClickListener {
	final EpointEditTextView editText;

	TagClickListener(EpointEditTextView editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		// Any tag other than "0", including none, counts as selected and switches back to "0".
		if ("0".equals(v.getTag())) {
			v.setBackgroundResource(R.drawable.moa_username_selected_bg);
			v.setTag("1");
		} else {
			v.setBackgroundResource(R.drawable.moa_username_bg);
			v.setTag("0");
		}
		// 重新获得焦点，弹出键盘
		this.editText.rootView.requestFocus();
		this.editText.inputManager.showSoftInput(this.editText.rootView, 0);
		this.editText.rootView.enabledFlag = true;
	}
}
