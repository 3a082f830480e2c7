package com.quaralia.cmp.tripplan.model;

/**
 * The outcome of a trip-plan request: success, or the message to show.
 */
public class BSResultModel {
	public boolean result;
	public String message;

	public BSResultModel(boolean result, String message) {
		this.result = result;
		this.message = message;
	}
}
