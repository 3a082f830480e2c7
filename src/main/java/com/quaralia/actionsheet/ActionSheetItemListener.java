package com.quaralia.actionsheet;

/**
 * Told the index of the ActionSheet item that was tapped (the cancel button is not an item).
 */
public interface ActionSheetItemListener {
	public void onItemClick(int index);
}
