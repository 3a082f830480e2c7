package com.quaralia.webloader;

import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * Base of the web-page host screens. The nav bar's back button does not close the screen here:
 * each screen decides, after giving the page its onClickBackEJS hook when the page listens to it.
 */
public class EJSBaseActivity extends MOABaseActivity {
	@Override
	public void onNBBack() {
	}
}
