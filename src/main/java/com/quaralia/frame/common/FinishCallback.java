package com.quaralia.frame.common;

/**
 * Run by JsonResponseHandler when the server reported a failure of the call itself.
 */
public interface FinishCallback {
	public void deal();
}
