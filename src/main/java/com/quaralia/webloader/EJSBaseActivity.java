package com.quaralia.webloader;

import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * Base of the web-page host screens.
 */
public class EJSBaseActivity extends MOABaseActivity {
}
