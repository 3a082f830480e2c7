package com.quaralia.frame.core.controls;

/**
 * Told the index of the segment that was selected in an ActionBarSeg.
 */
public interface SegActionListener {
	public void segAction(int index);
}
