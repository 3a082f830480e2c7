package com.quaralia.frame.core.task;

/**
 * Gets the result of a ServiceTask on the main looper, with the id the task was made with.
 */
public interface NbBarListener {
	void refresh(int requestId, Object result);
}
