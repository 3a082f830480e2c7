/*
 * Holds a code, name and data object, tied to an EpointEditTextView.
 */
package com.quaralia.mobileoa.utils;

public class SelectedItem {
	public String code;
	public String name;
	public Object data;
	final EpointEditTextView editText;

	public SelectedItem(EpointEditTextView editText) {
		this.editText = editText;
	}
}
