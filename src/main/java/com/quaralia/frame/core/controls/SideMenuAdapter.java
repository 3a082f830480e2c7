/*
 * Supplies one row view per title for SideMenu's list, reusing recycled rows through a
 * SideMenuItemHolder stored as the view's tag. Rows come from the frm_list_pop_adapter layout and
 * read the menu's arrays by position.
 */
package com.quaralia.frame.core.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.core.resource.ResourceUtil;

class SideMenuAdapter extends BaseAdapter {
	final SideMenu menu;
	SideMenuAdapter(SideMenu m) {
		menu = m;
	}
	public int getCount() {
		return menu.titles.length;
	}
	/**
	 * Rows have no data object or stable id; SideMenu reports clicks by position.
	 */
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		SideMenuItemHolder holder;
		if(convertView == null) {
			holder = new SideMenuItemHolder(menu);
			convertView = LayoutInflater.from(menu.activity).inflate(ResourceUtil.getLayoutId("frm_list_pop_adapter"), null);
			holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getViewId("ivIcon"));
			holder.title = (TextView) convertView.findViewById(ResourceUtil.getViewId("tvIcon"));
			convertView.setTag(holder);
		} else {
			holder = (SideMenuItemHolder) convertView.getTag();
		}
		// A null icons array hides the icon in every row.
		if(menu.icons == null) {
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setImageResource(menu.icons[position]);
			// A tint of 0 skips setColorFilter.
			if(menu.iconTint != 0) {
				holder.icon.setColorFilter(menu.iconTint);
			}
		}
		holder.title.setText(menu.titles[position]);
		return convertView;
	}
}
