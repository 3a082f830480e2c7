package com.quaralia.mobileoa.utils;

/**
 * Implemented by the list owner to drop the dismissed item from its adapter.
 */
public interface DismissCallback {
	/**
	 * Called when the dismiss animation of the item at the given position has
	 * finished.
	 */
	void onDismiss(int position);
}
