/*
 * Shows a tree of code items one level at a time, with each level loaded by CodeItemTask.loadItems
 * from a value length, a parent value and the code name. Tapping an item that has children moves
 * down into them and pushes that item onto backflaglist. Tapping a leaf toggles it in
 * selectedList. Back pops one level, or closes the screen at the top. The confirm button returns
 * selectedList with RESULT_OK. If the first level is empty, a CodeItemTask fetch runs and its
 * callback reloads the list.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.crm.service.CodeItemTask;
import com.quaralia.cmp.tripplan.data.CodeDataSource;
import com.quaralia.cmp.tripplan.data.CodeDataRegistry;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Code选项卡
 * 
 */
public class CMP_CodeItem_Activity extends MOABaseActivity implements OnItemClickListener {
	/**
	 * list holds the level on screen and is replaced whole when moving up or down; the adapter
	 * reads it directly.
	 */
	List<Map<String, String>> list;
	List<Map<String, String>> tempList;
	List<Map<String, String>> selectedList = new ArrayList<Map<String, String>>();
	/**
	 * backflaglist holds the items moved into, from the top down, so its size is the current
	 * depth.
	 */
	List<Map<String, String>> backflaglist = new ArrayList<Map<String, String>>();
	String Title = "";
	String CodeName = "";
	String ItemValue = "";
	/**
	 * OneORMore "1" means single selection, and ChooseParentNode "false" hides checkboxes on items
	 * that have children. onCreate overwrites both defaults from intent extras.
	 */
	String OneORMore = "1";
	String ChooseParentNode = "true";
	/**
	 * ItemValueLength and ItemValue describe the top level; backLogic reloads it from them.
	 */
	int ItemValueLength = 0;
	public static final String SelectedData = "SelectedData";
	ListAdapter adapter;
	ListView lv;

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			LayoutInflater inflater = LayoutInflater.from(getContext());

			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.cmp_regisonchoose_adapter, null);
				holder.tvInfo = (TextView) v.findViewById(R.id.tvInfo);
				holder.cb = (CheckBox) v.findViewById(R.id.cb);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final Map<String, String> map = list.get(arg0);

			holder.tvInfo.setText(map.get("ItemText"));
			if (ChooseParentNode.equals("false")) {
				// Children are looked up at the parent value's length plus two, so a value of
				// length 2 queries items of length 4 under it.
				tempList = CodeItemTask.loadItems(map.get("ItemValue").length() + 2, map.get("ItemValue"), CodeName);

				if (tempList.size() > 0) {
					holder.cb.setVisibility(View.GONE);
				} else {
					holder.cb.setVisibility(View.VISIBLE);
				}
			} else {
				holder.cb.setVisibility(View.VISIBLE);
			}
			// The new listener is set before setChecked below, so a recycled row never reports a
			// change for its old map. The state set there always equals selectedList membership,
			// so the listener leaves selectedList unchanged.
			holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1) {
						if (!selectedList.contains(map)) {
							// In single mode the earlier choice is dropped, so selectedList holds
							// at most one entry.
							if (OneORMore.equals("1")) {
								selectedList.clear();
							}
							selectedList.add(map);
						}
					} else {
						if (selectedList.contains(map)) {
							selectedList.remove(map);
						}
					}
					// The whole list is redrawn so other rows' checkboxes show a cleared
					// selection.
					adapter.notifyDataSetChanged();
				}
			});
			holder.cb.setChecked(selectedList.contains(map));

			return v;
		}

		class ViewHolder {
			public TextView tvInfo;
			public CheckBox cb;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backLogic();
			break;
		default:
			break;
		}
		return false;
	}

	public void backLogic() {
		// At depth 0 the screen closes, and at depth 1 the top level reloads. Deeper, the
		// second-last entry's children reload. For example, [A, B] shows A's children and leaves
		// [A].
		if (backflaglist.size() == 0) {
			finish();
		} else if (backflaglist.size() == 1) {

			list = CodeItemTask.loadItems(ItemValueLength, ItemValue, CodeName);
			adapter.notifyDataSetChanged();
		} else {
			Map<String, String> parent = backflaglist.get(backflaglist.size() - 2);
			list = CodeItemTask.loadItems(parent.get("ItemValue").length() + 2, parent.get("ItemValue"), CodeName);
			adapter.notifyDataSetChanged();
		}
		if (backflaglist.size() > 0) {
			backflaglist.remove(backflaglist.size() - 1);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		Title = getIntent().getStringExtra("Title");

		setLayout(R.layout.cmp_regionchoose_activity);
		getNbBar().setNBTitle(Title);

		// The ItemValueLength extra must be a numeric string; parseInt throws otherwise, including
		// on null.
		ItemValueLength = Integer.parseInt(getIntent().getStringExtra("ItemValueLength"));
		CodeName = getIntent().getStringExtra("CodeName");
		ItemValue = getIntent().getStringExtra("ItemValue");
		OneORMore = getIntent().getStringExtra("OneORMore");
		ChooseParentNode = getIntent().getStringExtra("ChooseParentNode");
		// 初始显示确定按钮
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		getNbBar().nbRightText.setText("确定");

		// The data source is registered before the first loadItems call.
		CodeDataRegistry.register(new CodeDataSource(getApplicationContext()));

		list = CodeItemTask.loadItems(ItemValueLength, ItemValue, CodeName);
		adapter = new ListAdapter();
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// An empty top level starts a remote fetch. A null callback result shows the shared error
		// status, and anything else reloads the top level.
		if (list.size() == 0) {
			showProgress();
			CodeItemTask ct = new CodeItemTask();
			ct.codeName = CodeName;
			ct.refreshHandler = new RefreshCallback() {

				@Override
				public void refresh(Object arg0) {
					hideProgress();
					if (arg0 == null) {
						showStatus(ErrorMessages.getStatusTitle(),
								ErrorMessages.getStatusMessage());
					} else {
						list = CodeItemTask.loadItems(ItemValueLength, ItemValue, CodeName);
						adapter.notifyDataSetChanged();
					}
				}
			};
			ct.start();
		}
	}

	@Override
	public void onNBBack() {
		backLogic();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		final Map<String, String> map = list.get(arg2);
		// Children are found with the same length-plus-two rule as in getView; only leaves are
		// selectable from here.
		tempList = CodeItemTask.loadItems(map.get("ItemValue").length() + 2, map.get("ItemValue"), CodeName);

		if (tempList.size() > 0) {
			list = tempList;
			adapter.notifyDataSetChanged();
			backflaglist.add(map);
		} else {
			if (!selectedList.contains(map)) {
				if (OneORMore.equals("1")) {
					selectedList.clear();
				}
				selectedList.add(map);
			} else {
				selectedList.remove(map);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		Intent intent = new Intent();
		intent.putExtra(SelectedData, (Serializable) selectedList);
		setResult(RESULT_OK, intent);
		finish();
	}
}
