package com.quaralia.frame.common;

/**
 * Run by JsonResponseHandler when the server refused the business request, with its description.
 */
public interface ErrorCallback {
	public void deal(String description);
}
