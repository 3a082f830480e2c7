/*
 * Animates a circular progress bar from a button. A Handler sends itself a message every 100 ms
 * carrying the current value, and each message advances the bar by one and schedules the next.
 */
package com.quaralia.frame.smp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.xtcs.R;

public class SMPCircleProgressbarFragment extends SMPBaseFragment implements
		View.OnClickListener {
	CircleProgressbar circleProgressbar;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setLayout(R.layout.smp_circleprogressbar);
		((Button) findViewById(R.id.testBtn)).setOnClickListener(this);
		circleProgressbar = (CircleProgressbar) findViewById(R.id.circleProgressbar);
		circleProgressbar.setNormalBorderColor(Color.LTGRAY);
		circleProgressbar.setFinishedBorderColor(Color.WHITE);
		circleProgressbar.setTextVisibility(true);
	}

	@Override
	public void onClick(View v) {
		start(v);
	}

	/**
	 * The chain never stops by itself, and each click restarts it from 0.
	 */
	public void start(View v) {
		// Clearing pending messages first keeps a single chain running, however often the button
		// is pressed.
		handler.removeCallbacksAndMessages(null);
		Message msg = new Message();
		msg.obj = 0;
		handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void onDestroyView() {
		// Stops the chain before the view goes away, so no queued message touches the destroyed
		// progress bar.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = (Integer) msg.obj;
			// Wraps after a full circle: a value of 99 shows 100, and the following message resets
			// 100 to 0 and shows 1.
			if (progress >= 100) {
				progress = 0;
			}
			progress += 1;
			circleProgressbar.setProgress(progress);

			msg = new Message();
			msg.obj = progress;
			handler.sendMessageDelayed(msg, 100);
		}
	};

}
