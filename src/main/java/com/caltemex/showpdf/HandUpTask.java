package com.caltemex.showpdf;

import android.os.Message;

import java.util.TimerTask;

class HandUpTask extends TimerTask {
	HandUpTask(final DJThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// Without a handler, the hand-up flag is still set and the timer stopped.
		if(thread.view.myhandler != null){
			Message m1 = new Message();
			// The message code is the view's number.
			m1.what = thread.view.viewNo;
			thread.view.myhandler.sendMessage(m1);
		}
		thread.view.t_hand_up = true; //抬手
		
		thread.view.t_hand.cancel();
		thread.view.b_t_hand = false;
	}

	final DJThread thread;
}
