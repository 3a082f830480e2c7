/*
 * Callback that receives a search keyword string.
 */
package com.quaralia.frame.core.controls;

public interface SearchCallback {
	public void search(String keyword);
}
