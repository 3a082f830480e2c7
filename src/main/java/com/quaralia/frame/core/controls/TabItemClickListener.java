package com.quaralia.frame.core.controls;

/**
 * Told the index of the tab tapped in a TabBar.
 */
public interface TabItemClickListener {
	public void tabbarItemClickListener(int index);
}
