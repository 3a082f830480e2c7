/*
 * Looks up the navigation bar's views once from a given root view and exposes the bar, the back
 * icon and the title view. setBackClickListener wraps a NavClickListener in a
 * NavBackClickListener, so a tap on the back icon calls its no-argument onClick.
 */
package com.quaralia.frame.core.controls;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NavBarHolder {
	private RelativeLayout navBar;
	private ImageView backIcon;
	private TextView titleView;
	private FrameLayout customView;
	private TextView rightText;
	private ImageView rightIcon;

	public NavBarHolder(View view) {

		//获得所有的view
		navBar = (RelativeLayout)view.findViewById(ResourceIdLookup.getViewId("navBar"));
		// Ids are resolved by name through ResourceIdLookup; findViewById returns null for any
		// view the layout lacks.
		backIcon = (ImageView) view.findViewById(ResourceIdLookup.getViewId("navBackItem"));
		titleView=(TextView)view.findViewById(ResourceIdLookup.getViewId("navTitleItem"));
		customView = (FrameLayout) view.findViewById(ResourceIdLookup.getViewId("navCustom"));
		rightText = (TextView) view.findViewById(ResourceIdLookup.getViewId("navRightTextItem"));
		rightIcon = (ImageView)view.findViewById(ResourceIdLookup.getViewId("navRightItem"));
	}

	public ImageView getBackIcon() {
		return backIcon;
	}

	public void setBackClickListener(NavClickListener listener) {
		// Each call replaces the back icon's previous click listener.
		backIcon.setOnClickListener(new NavBackClickListener(this, listener));
	}

	public TextView getTitleView() {
		return titleView;
	}

	public RelativeLayout getNavBar() {
		return navBar;
	}

}
