/*
 * Callback the grid popup runs after each dismissal, once the anchor and the dim have been
 * restored.
 */
package com.quaralia.frame.core.controls;

public interface PopDismissListener {
	public void onPopDismiss();
}
