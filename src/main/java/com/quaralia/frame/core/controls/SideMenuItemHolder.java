/*
 * Holds one side menu row's icon and title views; SideMenuAdapter stores it as the row's tag.
 */
package com.quaralia.frame.core.controls;

import android.widget.ImageView;
import android.widget.TextView;

public class SideMenuItemHolder {
	final SideMenu menu;
	public ImageView icon;
	public TextView title;
	public SideMenuItemHolder(SideMenu pp) {
		this.menu = pp;
	}
}
