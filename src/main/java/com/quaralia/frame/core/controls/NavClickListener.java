/*
 * Callback for a tap on the navigation bar's back icon, with no arguments.
 */
package com.quaralia.frame.core.controls;

public interface NavClickListener {
	public void onClick();
}
