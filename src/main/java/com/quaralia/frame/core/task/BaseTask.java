package com.quaralia.frame.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A background job: start() runs execute() on a new thread and hands its result to
 * refreshHandler on the main looper.
 */
public abstract class BaseTask {
	public RefreshCallback refreshHandler;

	public abstract Object execute();

	public void start() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = execute();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onResult(result);
					}
				});
			}
		}).start();
	}

	/**
	 * Runs on the main looper with the result of execute().
	 */
	protected void onResult(Object result) {
		if (refreshHandler != null) {
			refreshHandler.refresh(result);
		}
	}
}
