/*
 * Shows a drop-down list of titles, with optional icons, below an anchor view, dims the activity
 * while it is open, and reports the tapped row's position to an IconClickListener. Unlike
 * GridPopupWindow, it creates the PopupWindow and ListView lazily on the first show(), so toggle()
 * and dismiss() check popupWindow for null. SideMenuAdapter reads titles, icons, iconTint and
 * activity from this object. SideMenuDismissListener rotates the anchor back and restores alpha on
 * dismissal.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaralia.frame.core.resource.ResourceUtil;

public class SideMenu implements AdapterView.OnItemClickListener {
	View anchorView;
	Activity activity;
	PopupWindow popupWindow;
	View backgroundView;
	ListView listView;
	String titles[];
	int icons[];
	/**
	 * Colour filter that SideMenuAdapter applies to each icon; 0 leaves icons untinted.
	 */
	int iconTint;
	IconClickListener itemClickListener;
	public boolean animateArrow;
	public SideMenu(Activity act, View anchorImageView, String titles[], int icons[], IconClickListener listener) {
		this.activity = act;
		this.anchorView = anchorImageView;
		this.titles = titles;
		this.icons = icons;
		this.itemClickListener = listener;
		this.animateArrow = true;
		// A length mismatch is only logged; the adapter still reads icons[position] for each
		// title.
		if(icons != null && icons.length != this.titles.length) {
			Log.e("EpointSideMenu", "titles number can not match images count");
		}
	}
	final void rotateAnchor(float fromDegree, float toDegree) {
		if((anchorView instanceof ImageView || anchorView instanceof ImageButton) && this.animateArrow) {
			RotateAnimation rotateAnimation =   
                new RotateAnimation(fromDegree, toDegree,   
                  RotateAnimation.RELATIVE_TO_SELF, 0.5f,   
                  RotateAnimation.RELATIVE_TO_SELF, 0.5f);   
			rotateAnimation.setDuration(200);
			rotateAnimation.setFillAfter(true);
			anchorView.startAnimation(rotateAnimation);
		}
	}
	public void setWindowAlpha(float alphaValue) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alphaValue;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		if(this.backgroundView != null) {
			this.backgroundView.setAlpha(alphaValue);
		}
	}
	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	public void show() {
		if(popupWindow == null) {
			View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId("frm_list_pop"), null);
	        listView = (ListView)view.findViewById(ResourceUtil.getViewId("listIcon"));
			listView.setAdapter(new SideMenuAdapter(this));
			listView.setOnItemClickListener(this);
			// Sized to its content, unlike the full-width grid popup.
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	        popupWindow.setTouchable(true);
	        popupWindow.setOutsideTouchable(true);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        popupWindow.setOnDismissListener(new SideMenuDismissListener(this));
		}
		// Calling show() while the window is showing does nothing; the dim is applied just before
		// the window appears.
		if(!popupWindow.isShowing()) {
			this.setWindowAlpha(0.7f);
			popupWindow.showAsDropDown(this.anchorView);
		}
	}
	public void dismiss() {
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	public void toggle() {
		// Before the first show() there is no window, so the else branch runs and creates it.
		if(popupWindow != null && this.isShowing()) {
			this.dismiss();
		} else {
			this.rotateAnchor(0, -90);
			this.show();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// With no listener set, a tap leaves the menu open; otherwise the menu is dismissed before
		// the callback runs.
		if(this.itemClickListener != null) {
			this.dismiss();
			this.itemClickListener.iconClick(position);
		}
	}
}
