/*
 * Timer task that posts a message carrying the view's viewNo to its handler, marks the hand as
 * lifted, then cancels t_hand and clears b_t_hand.
 */
package com.caltemex.showpdf;

import android.os.Message;

import java.util.TimerTask;

class HandUpTask extends TimerTask {
	HandUpTask(final DJContentView$DJThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if(thread.contentView.myhandler != null){
			Message m1 = new Message();
			// The message's what field holds viewNo, so the handler can tell which view sent it.
			m1.what = thread.contentView.viewNo;
			thread.contentView.myhandler.sendMessage(m1);
		}
		thread.contentView.t_hand_up = true; //抬手
		
		thread.contentView.t_hand.cancel();
		thread.contentView.b_t_hand = false;
	}

	final DJContentView$DJThread thread;
}
