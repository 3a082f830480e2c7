/*
 * Fills a list of eight rows and shows it in a SwipeMenuListView built in code. A menu creator
 * gives every row two swipe buttons, and one click listener handles both. Clicks read and change
 * the same rows list the ArrayAdapter shows, so a delete takes effect once the adapter is
 * notified.
 */
package com.quaralia.frame.smp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.hyphenate.util.DensityUtil;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.swipemenulistview.OnMenuItemClickListener;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Demo of the swipe-menu list: each row slides open to "Open" (a toast with the row) and a delete
 * item that removes the row.
 */
public class SMPSwipeMenuListViewFragment extends SMPBaseFragment {
	/**
	 * The ArrayAdapter keeps this list itself rather than a copy, so changes made here show after
	 * notifyDataSetChanged.
	 */
	final List<String> rows = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Adds 列表项1 to 列表项8.
		for (int i = 1; i <= 8; i++) {
			rows.add("列表项" + i);
		}
		SwipeMenuListView listView = new SwipeMenuListView(getActivity());
		listView.setId(R.id.lv);
		((ViewGroup) getBaseContent()).addView(listView);
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// The menu index follows the order items are added: 0 is Open and 1 is 删除.
				menu.addMenuItem(menuItem("Open", Color.rgb(0xC9, 0xC9, 0xCE)));
				menu.addMenuItem(menuItem("删除", Color.rgb(0xF9, 0x3F, 0x25)));
			}
		});
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Any index other than 0 is treated as delete.
				if (index == 0) {
					ToastUtils.showToast(getActivity(), "Open " + rows.get(position));
				} else {
					// position indexes rows directly; without the notify the list would still draw
					// the removed row.
					rows.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// The adapter is assigned here, before any row exists to be swiped, so the click listener
		// never sees it null.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
	}

	SwipeMenuItem menuItem(String title, int color) {
		SwipeMenuItem item = new SwipeMenuItem(getActivity());
		item.setBackground(new ColorDrawable(color));
		// Each button is 90 dp wide, converted to pixels for the screen.
		item.setWidth(DensityUtil.dip2px(getActivity(), 90));
		item.setTitle(title);
		item.setTitleSize(18);
		item.setTitleColor(Color.WHITE);
		return item;
	}
}
