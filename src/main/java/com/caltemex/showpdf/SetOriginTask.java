/*
 * Timer task that moves the page origin to a stored point, then cancels t and clears b.
 */
package com.caltemex.showpdf;

import java.util.TimerTask;

class SetOriginTask extends TimerTask {
	SetOriginTask(final DJContentView$DJThread thread, final float posx, final float posy) {
		this.thread = thread;
		x = posx;
		y = posy;
	}

	@Override
	public void run() {
		// Adds 0.5 before truncating, so 3.6 becomes 4.
		thread.setPageOriginTo((int) (x + 0.5), (int) (y + 0.5), false);
		thread.contentView.t.cancel();
		thread.contentView.b = false;
	}

	final DJContentView$DJThread thread;
	private final float x;
	private final float y;
}
