/*
 * Supplies one cell view per title for GridPopupWindow's grid. It inflates frm_gridpoplayout and
 * caches the icon and title views in a GridItemHolder tag, so recycled cells skip findViewById.
 */
package com.quaralia.frame.core.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.core.resource.ResourceUtil;

class GridAdapter extends BaseAdapter {
	final GridPopupWindow popup;
	GridAdapter(GridPopupWindow win) {
		this.popup = win;
	}
	public int getCount() {
		return popup.titles.length;
	}
	public Object getItem(int position) {
		// Cells carry no data object or stable id; GridPopupWindow handles taps by position.
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder;
		if(convertView == null) {
			holder = new GridItemHolder(popup);
			convertView = LayoutInflater.from(popup.activity).inflate(ResourceUtil.getLayoutId("frm_gridpoplayout"), null);
			holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getViewId("ivIcon"));
			holder.title = (TextView) convertView.findViewById(ResourceUtil.getViewId("tvIcon"));
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		// icons is indexed by the same position; the popup only builds the grid when both arrays
		// have the same length.
		holder.icon.setImageResource(popup.icons[position]);
		holder.title.setText(popup.titles[position]);
		return convertView;
	}
}
