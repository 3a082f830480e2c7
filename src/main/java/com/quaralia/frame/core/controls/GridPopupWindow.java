/*
 * Shows a drop-down grid of icon-and-title cells below an anchor view, dims the activity while it
 * is open, and reports the tapped cell's position to an IconClickListener. The constructor builds
 * the PopupWindow and GridView once, and GridAdapter reads titles, icons and activity from this
 * object. toggle() rotates an image anchor to -90 degrees and shows the window.
 * GridPopupDismissListener rotates the anchor back, restores full alpha and notifies
 * popDismissListener, whatever caused the dismissal.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaralia.frame.core.resource.ResourceUtil;

public class GridPopupWindow implements AdapterView.OnItemClickListener {
	View anchorView;
	Activity activity;
	PopupWindow popupWindow;
	View backgroundView;
	GridView gridView;
	String titles[];
	int icons[];
	IconClickListener itemClickListener;
	PopDismissListener popDismissListener;
	public boolean animateArrow;
	public GridPopupWindow(Activity act, View anchorImageView, String titles[], int icons[], IconClickListener listener) {
		this.activity = act;
		this.anchorView = anchorImageView;
		this.titles = titles;
		this.icons = icons;
		this.itemClickListener = listener;
		this.animateArrow = true;
		// With unequal array lengths nothing more is built: popupWindow stays null, so show() and
		// dismiss() do nothing.
		if(icons.length != this.titles.length) {
			Log.e("GridPopupWindow", "titles number can not match images count");
			return;
		}
		View view = LayoutInflater.from(act).inflate(ResourceUtil.getLayoutId("frm_popup"), null);
        gridView = (GridView)view.findViewById(ResourceUtil.getViewId("gvIcon"));
		gridView.setAdapter(new GridAdapter(this));
		gridView.setOnItemClickListener(this);
		// The window is focusable, and with outside touch and a background drawable set, a tap
		// outside it dismisses it.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new GridPopupDismissListener(this));
        // A value of 0 turns off the window's enter and exit animations.
        popupWindow.setAnimationStyle(0);
	}
	final void rotateAnchor(float fromDegree, float toDegree) {
		// Only image anchors with animateArrow set are rotated, around their centre; fillAfter
		// keeps the final angle shown.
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
		// Lowering the activity window's alpha dims it behind the popup; show() uses 0.7 and the
		// dismiss listener restores 1.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		if(this.backgroundView != null) {
			this.backgroundView.setAlpha(alphaValue);
		}
	}
	public void setColumns(int columns) {
		gridView.setNumColumns(columns);
	}
	public void setOnPopDismissListener(PopDismissListener listener) {
		this.popDismissListener = listener;
	}
	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	public void show() {
		if(popupWindow != null && !popupWindow.isShowing()) {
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
		if(!this.isShowing()) {
			// The rotation starts before show(); the reverse rotation comes only from the dismiss
			// listener.
			this.rotateAnchor(0, -90);
			this.show();
		} else {
			this.dismiss();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set, a tap leaves the window open; otherwise the window is dismissed
		// before the callback runs.
		if(this.itemClickListener != null) {
			this.dismiss();
			this.itemClickListener.iconClick(position);
		}
	}
}
