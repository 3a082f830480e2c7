/*
 * Lets the navigation bar's right text button toggle a status item on and off. Tapping the status
 * icon or the status text shows a toast of its own. The button's label doubles as the state: its
 * current text decides whether the next press shows or hides the status.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;

public class SMPShowStatusFragment extends SMPBaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbRightText.setText("显示");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		getStatusItem().getIvStatus().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showToast(getActivity(), "点击图标");
			}
		});

		getStatusItem().getTvStatus().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showToast(getActivity(), "点击文字");
			}
		});
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// Compares against the label set in onActivityCreated. A match means the status is hidden,
		// so show it and switch the label; otherwise hide it and restore the label.
		if (getNbBar().nbRightText.getText().toString().equals("显示")) {
			getNbBar().nbRightText.setText("隐藏");
			showStatus(R.drawable.ico_message_bubble, "没有新消息");

		}
		else {
			getNbBar().nbRightText.setText("显示");
			hideStatus();
		}
	}
}
