package com.quaralia.frame.core.task;

/**
 * Gets the result of a BaseTask on the main looper.
 */
public interface RefreshCallback {
	void refresh(Object result);
}
