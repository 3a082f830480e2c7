package com.quaralia.frame.core.controls.tab;

import android.app.Fragment;

/**
 * The name IMChatUtil gives a TabModel.
 */
public class TabItem extends TabModel {
	public TabItem(String title, int iconNormal, int iconSelected, Fragment fragment) {
		super(title, iconNormal, iconSelected, fragment);
	}
}
