package com.quaralia.frame.core.controls.tab;

import android.app.Fragment;

/**
 * One tab of a TabBar: its title, the icons for the normal and selected states, and the fragment
 * that the tab shows.
 */
public class TabModel {
	public String title;
	public int iconNormal;
	public int iconSelected;
	public Fragment fragment;
	public TabModel(String title, int iconNormal, int iconSelected, Fragment fragment) {
		this.title = title;
		this.iconNormal = iconNormal;
		this.iconSelected = iconSelected;
		this.fragment = fragment;
	}
}
