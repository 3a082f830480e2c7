package com.quaralia.mobileoa.actys;

/**
 * Set on a fragment (MOABaseFragment.actionCallBack) to hear the result that a fragment opened
 * from it hands back when it closes, with the request code it was opened with.
 */
public interface ActionCallBack {
	void doWhenFragmentResult(MOABaseFragment fragment, String result, int requestCode);
}
