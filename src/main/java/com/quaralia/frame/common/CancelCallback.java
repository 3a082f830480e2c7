package com.quaralia.frame.common;

/**
 * Run by JsonResponseHandler when no reply came (timeout or network failure).
 */
public interface CancelCallback {
	public void deal();
}
