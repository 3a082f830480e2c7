package com.quaralia.frame.core.controls;

/**
 * Told the index of the item tapped in a GridPopupWindow or SideMenu.
 */
public interface IconClickListener {
	public void iconClick(int index);
}
