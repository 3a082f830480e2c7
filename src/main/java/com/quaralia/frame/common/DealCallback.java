package com.quaralia.frame.common;

/**
 * Run by JsonResponseHandler when the request succeeded.
 */
public interface DealCallback {
	public void deal();
}
