/*
 * Timer task that applies a stored scale around the thread's newtouchZoomMidpoint, then cancels t
 * and clears b.
 */
package com.caltemex.showpdf;

import java.util.TimerTask;

class SetScaleTask extends TimerTask {
	SetScaleTask(final DJContentView$DJThread thread, final float scale) {
		this.thread = thread;
		newScale = scale;
	}

	@Override
	public void run() {
		thread.setPageScaleTo(newScale, thread.newtouchZoomMidpoint, false);

		thread.contentView.t.cancel();
		thread.contentView.b = false;
	}

	final DJContentView$DJThread thread;
	private final float newScale;
}
