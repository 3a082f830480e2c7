package com.quaralia.frame.core.controls;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.core.controls.tab.TabModel;
import com.quaralia.frame.xtcs.R;

/**
 * Drives a row of frm_tabitem views that the caller has already added to the container, one per
 * TabModel and in the same order. A tap selects the tab and tells the listener its index.
 */
public class TabBar implements View.OnClickListener {
	private static final int COLOR_NORMAL = 0xff888888, COLOR_SELECTED = 0xff1ca8ec;
	final LinearLayout container;
	final TabModel[] tabs;
	TabItemClickListener listener;

	public TabBar(LinearLayout container, TabModel[] tabs) {
		this.container = container;
		this.tabs = tabs;
	}

	public void setBackgroundColor(int color) {
		container.setBackgroundColor(color);
	}

	public void setOnTabItemClickListener(TabItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Fills each item view with its title and normal icon, with no tip shown.
	 */
	public TabBar build() {
		for (int i = 0; i < tabs.length; i++) {
			View item = container.getChildAt(i);
			((TextView) item.findViewById(R.id.tvTabTitle)).setText(tabs[i].title);
			item.findViewById(R.id.tvTabTip).setVisibility(View.GONE);
			item.setTag(i);
			item.setOnClickListener(this);
		}
		setSelectedIndex(-1);
		return this;
	}

	/**
	 * Only marks the tab as selected (icon and title colour); the listener is not called.
	 */
	public void setSelectedIndex(int index) {
		for (int i = 0; i < tabs.length; i++) {
			View item = container.getChildAt(i);
			((ImageView) item.findViewById(R.id.ivTabIcon)).setImageResource(i == index ? tabs[i].iconSelected : tabs[i].iconNormal);
			((TextView) item.findViewById(R.id.tvTabTitle)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	/**
	 * Shows text as a badge on the tab; an empty text or "0" hides it. An index outside the tabs
	 * (such as -1 for "no such tab") is ignored.
	 */
	public void setTipText(int index, String text) {
		if (index < 0 || index >= tabs.length) {
			return;
		}
		TextView tip = (TextView) container.getChildAt(index).findViewById(R.id.tvTabTip);
		tip.setText(text);
		tip.setVisibility(TextUtils.isEmpty(text) || "0".equals(text) ? View.GONE : View.VISIBLE);
	}

	public void onClick(View v) {
		int index = (Integer) v.getTag();
		setSelectedIndex(index);
		if (listener != null) {
			listener.tabbarItemClickListener(index);
		}
	}
}
