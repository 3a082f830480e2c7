/*
 * Lets the user pick one budget or budget detail from a two-level expandable list and hands it
 * back to the calling screen as an activity result. initData runs a GetBudgetInfoAndCC request for
 * the current category (FromType) and parses the "Budgets" JSON into group names and child names.
 * refreshData then rebuilds parallel lists of names and per-item checked flags, which the inner
 * adapter reads when drawing rows. Ticking a child, or a group that has no children, records
 * groupIndex/childIndex and calls saveChoose, which copies the chosen model's fields into an
 * Intent, sets RESULT_OK and finishes. Checked items are also mirrored as removable buttons kept
 * in btnArray and redrawn into btn_layout by reSetBtn, while the nav-bar side menu switches
 * category and reloads.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.cmp.workdiary.model.BudgetDetailModel;
import com.quaralia.cmp.workdiary.model.BudgetModel;
import com.quaralia.cmp.workdiary.service.GetBudgetInfoAndCC;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.SideMenu;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择预算
 */

public class BudgetListActivity extends MOABaseActivity {

	/**
	 * Bar that reSetBtn refills with one button per entry in btnArray, showing the current
	 * selections.
	 */
	LinearLayout btn_layout;

	/** 分组元素 */
	List<String> groupArray;
	/** 子元素（二维数组） */
	List<List<String>> childArray;

	/**
	 * Parallel to groupArray: one map per group holding its checked flag under G_CB, rebuilt by
	 * refreshData.
	 */
	List<Map<String, Boolean>> groupCheckBox;// 分组CheckBox是否被选中
	/**
	 * Parallel to childArray: for each group, one map per child holding its checked flag under
	 * C_CB.
	 */
	List<List<Map<String, Boolean>>> childCheckBox;// 子CheckBox是否被选中

	ExpandableListView expandableListView;

	private static final String G_CB = "G_CB";// 分组key
	private static final String C_CB = "C_CB";// 子项key

	private LinearLayout.LayoutParams atEditBtn;

	MyExpListAdapter adapter;

	/**
	 * Selection buttons in display order, each a map with "btn" (the Button) and "btn_id"
	 * ("g<group>" for groups, "<group>c<child>" for children).
	 */
	private List<Map<String, Object>> btnArray;

	/**
	 * Index of the selected group, -1 for none; saveChoose reads it together with childIndex to
	 * decide what to return.
	 */
	int groupIndex = -1;

	/**
	 * Index of the selected child within groupIndex's group, -1 when the selection is a whole
	 * group or nothing.
	 */
	int childIndex = -1;

	/**
	 * Budget category sent as fromType; it is the side-menu index plus one, so the default 1
	 * matches titles[0].
	 */
	int FromType = 1;

	/**
	 * Filled in the same loop as groupArray, so index i in list, childList and groupArray refers
	 * to the same budget; a childList entry is null when that budget has no details.
	 */
	List<BudgetModel> list = new ArrayList<BudgetModel>();
	List<BudgetDetailModel> subList = new ArrayList<BudgetDetailModel>();
	List<List<BudgetDetailModel>> childList = new ArrayList<List<BudgetDetailModel>>();
	private SideMenu popupWindow;
	/**
	 * Used both as the request page size and as the button background alpha out of 255.
	 */
	private final static int TOUMD = 100;
	private final static int TEXTSIZE = 8;

	/**
	 * The adapter is created before initData so refreshData can attach it when the response
	 * arrives; the loading view stays up until the callback hides it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_workdiary_budgetlist);
		getNbBar().setNBTitle(titles[0]);
		adapter = new MyExpListAdapter(this);
		showLoading();
		setUpView();
		initData();
	}

	/**
	 * Must run before initData, because the response callback writes into these lists and views.
	 */
	private void setUpView() {
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<String>>();
		groupCheckBox = new ArrayList<Map<String, Boolean>>();
		childCheckBox = new ArrayList<List<Map<String, Boolean>>>();
		btnArray = new ArrayList<Map<String, Object>>();

		btn_layout = (LinearLayout) findViewById(R.id.btn__layout);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
	}

	/**
	 * Requests only the first page of up to TOUMD (100) budgets with no filter, for the category
	 * in FromType and the date from the "RZDate" extra; the result comes back through
	 * refreshHandler.
	 */
	final void initData() {
		Map<String, Object> params = DiaryUtils.buildParams();
		GetBudgetInfoAndCC task = new GetBudgetInfoAndCC();
		task.pageIndex = 1;
		task.pageSize = TOUMD;
		task.condition = "";
		task.fromType = "" + FromType;
		task.rzDate = getIntent().getStringExtra("RZDate");

		task.refreshHandler = new RefreshCallback() {
			@Override
			public void refresh(Object info) {
				hideLoading();
				// A null response or an empty "Budgets" field hides the list without clearing its
				// data.
				if (info == null) {
					expandableListView.setVisibility(View.GONE);
				} else {
					String json = info.toString();
					String budgets = JsonUtil.getField(json, "Budgets");
					if (budgets.equals("")) {
						expandableListView.setVisibility(View.GONE);
					} else {
						expandableListView.setVisibility(View.VISIBLE);
						// Clearing first lets a category switch reload without mixing the old
						// budgets with the new ones.
						list.clear();
						subList.clear();
						childList.clear();
						String data = JsonUtil.getFieldJson(json, "Budgets");
						List<BudgetModel> data2 = DiaryUtils.parseBudgets(data);

						// Example: two budgets, the first with details x, y, z and the second with
						// none, give group = {A, B} and child = {{x, y, z}, null}; refreshData
						// turns the null row into an empty child list.
						String[] group = new String[data2.size()];
						String[][] child = new String[data2.size()][];
						for (int i = 0; i < data2.size(); i++) {
							BudgetModel bModel = data2.get(i);
							list.add(bModel);
							group[i] = bModel.ShowName;
							List<BudgetDetailModel> data3 = data2.get(i).BudgetDetails;
							if (data3 != null) {
								child[i] = new String[data3.size()];
								for (int j = 0; j < data3.size(); j++) {
									BudgetDetailModel bdModel = data3.get(j);
									subList.add(bdModel);
									child[i][j] = bdModel.ShowName;
								}
							}
							// 每个分组保存自己的子项列表
							childList.add(data3);
						}
						refreshData(group, child);
					}
				}
			}
		};
		task.params = params;
		task.start();
	}

	/**
	 * 添加显示按钮
	 * 
	 * @param btn_id
	 * @param btn
	 */
	final void addBtn(String btn_id, Button btn) {
		// The map is added only when no existing entry has the same btn_id, so adding the same id
		// twice keeps a single entry.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("btn", btn);
		map.put("btn_id", btn_id);
		int t = 0;
		if (btnArray.size() > 0) {
			for (int i = 0; i < btnArray.size(); i++) {
				Map<String, Object> getMap = btnArray.get(i);
				String _id = (String) getMap.get("btn_id");
				if (_id.equals(btn_id)) {
					t++;
				}
			}
		}
		if (t == 0) {
			btnArray.add(map);
		}
	}

	/**
	 * 移除显示按钮
	 * 
	 * @param btn_id
	 */
	final void removeBtn(String btn_id) {
		// Removes entries whose id matches; only btnArray changes here, and the bar updates when
		// reSetBtn runs.
		if (btnArray.size() > 0) {
			for (int i = 0; i < btnArray.size(); i++) {
				Map<String, Object> getMap = btnArray.get(i);
				String _id = (String) getMap.get("btn_id");
				if (_id.equals(btn_id)) {
					btnArray.remove(i);
				}
			}
		}
	}

	/**
	 * 初始化需要显示的按钮
	 */
	final void reSetBtn() {
		// Rebuilds the bar from scratch: all views are removed, then every button in btnArray is
		// added back in list order with wrap-content params, so btnArray decides what the bar
		// shows.
		atEditBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		atEditBtn.gravity = 0x00000011;
		btn_layout.removeAllViews();
		for (int i = 0; i < btnArray.size(); i++) {
			Map<String, Object> getMap = btnArray.get(i);
			Button btn = (Button) getMap.get("btn");
			btn_layout.addView(btn, atEditBtn);
		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param group
	 * @param child
	 */
	final void refreshData(String[] group, String[][] child) {
		// Each call resets every checked flag to false, so a reload drops earlier ticks; group and
		// child must have the same length, as initData builds them.
		groupArray.clear();
		childArray.clear();
		groupCheckBox.clear();
		childCheckBox.clear();
		for (int i = 0; i < group.length; i++) {
			groupArray.add(group[i]);
		}
		for (int i = 0; i < child.length; i++) {
			Map<String, Boolean> result_1 = new HashMap<String, Boolean>();
			result_1.put(G_CB, false);// group 默认不为选
			groupCheckBox.add(result_1);

			List<String> _t = new ArrayList<String>();
			List<Map<String, Boolean>> _c = new ArrayList<Map<String, Boolean>>();
			// A null or empty row yields an empty child list, which getGroupView treats as a group
			// that can be ticked by itself.
			if (child[i] != null && child[i].length > 0) {
				for (int j = 0; j < child[i].length; j++) {
					Map<String, Boolean> result_2 = new HashMap<String, Boolean>();
					result_2.put(C_CB, false);// child 默认不为选
					// Null names become "" so getChildView always has a string to show.
					if (child[i][j] != null) {
						_t.add(child[i][j]);
					} else {
						_t.add("");
					}
					_c.add(result_2);
				}
			}
			childArray.add(_t);
			childCheckBox.add(_c);
		}
		// Setting the adapter again makes the list re-read group and child counts from the rebuilt
		// lists.
		expandableListView.setAdapter(adapter);
	}

	/**
	 * 子元素绑定器
	 * 
	 */
	static class ViewHolder {
		/**
		 * Cached child-row views, stored as the row's tag so a reused row skips findViewById.
		 */
		TextView cText;
		CheckBox checkBox;
	}

	/**
	 * Sets every child flag of the group to b and drops each child's button entry by its
	 * "<group>c<child>" id, e.g. group 2's second child is "2c1"; it does not call reSetBtn.
	 */
	final void changChildStates(int groupPosition, Boolean b) {
		for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
			Map<String, Boolean> resultImg = childCheckBox.get(groupPosition).get(i);
			resultImg.put(C_CB, b);
			// 将button移除
			String b_id = groupPosition + "c" + i;
			removeBtn(b_id);
		}
	}

	/**
	 * 全选CheckBox处理
	 * 
	 * @param i
	 * @param title
	 * @param adapter
	 * @return
	 */
	final Button createBtn(final int i, String title, final MyExpListAdapter adapter) {
		// Button for a whole group; pressing it removes it from the bar, unticks the group and all
		// its children, and refreshes the list.
		final Button btn = new Button(BudgetListActivity.this);
		btn.setText(title + "    X");
		btn.setTextSize(TEXTSIZE);
		// Alpha 100 of 255 makes the button background partly transparent.
		btn.getBackground().setAlpha(TOUMD);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_layout.removeView(btn);// 移除控件
				Map<String, Boolean> resultImg = groupCheckBox.get(i);
				resultImg.put(G_CB, false);// 反选
				// 处理显示button下的subChild
				changChildStates(i, false);

				adapter.notifyDataSetChanged();
			}
		});
		return btn;
	}

	/**
	 * 单选CheckBox处理
	 * 
	 * @param title
	 * @param i
	 * @param j
	 * @param btn_id
	 * @param adapter
	 * @return
	 */
	final Button createChildBtn(String title, final int i, final int j, final String btn_id,
			final MyExpListAdapter adapter) {
		// Button for one child; unlike the group button, its click also removes the entry from
		// btnArray and redraws the bar through reSetBtn.
		final Button btnChild = new Button(BudgetListActivity.this);
		btnChild.setText(title + "    X");
		btnChild.setTextSize(TEXTSIZE);
		btnChild.getBackground().setAlpha(TOUMD);
		btnChild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_layout.removeView(btnChild);// 移除控件
				Map<String, Boolean> resultImg1 = (childCheckBox.get(i)).get(j);
				resultImg1.put(C_CB, false);// 反选
				// 移除显示按钮
				removeBtn(btn_id);
				reSetBtn();
				adapter.notifyDataSetChanged();
			}
		});
		return btnChild;
	}

	/**
	 * 分组适配器
	 */
	public class MyExpListAdapter extends BaseExpandableListAdapter {
		private Context context;
		ViewHolder holder;

		public MyExpListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// 获取子项数据
			return BudgetListActivity.this.childArray.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// 获取子项ID
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup arg4) {
			// Rows are inflated once; a reused row gets its holder back from the tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.cmp_workdiary_child_item, null);
				holder = new ViewHolder();
				holder.cText = (TextView) convertView.findViewById(R.id.childText);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.childCheckBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 绘制每一个子节点
			holder.cText.setText((String) BudgetListActivity.this.childArray.get(groupPosition).get(childPosition));

			// 获取是否需要将CheckBox设定为选中状态
			holder.checkBox.setChecked(
					(Boolean) BudgetListActivity.this.childCheckBox.get(groupPosition).get(childPosition).get(C_CB));

			// The listener is replaced on every bind, so it always captures the row's current
			// positions.
			holder.checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String title = (String) BudgetListActivity.this.groupArray.get(groupPosition);
					final String childText = (String) BudgetListActivity.this.childArray.get(groupPosition)
							.get(childPosition);
					final String btn_id = "g" + groupPosition;
					final String b_childId = groupPosition + "c" + childPosition;

					// arg0 is the clicked CheckBox; its visible state is set again from
					// childCheckBox when notifyDataSetChanged rebinds the row, so the stored flag,
					// not the widget, decides which branch runs.
					CheckBox checkBoxImg = (CheckBox) arg0.findViewById(R.id.childCheckBox);
					checkBoxImg.toggle();
					// A ticked child is unticked, its button removed and both indices reset to -1;
					// an unticked child is ticked, given a button, recorded in
					// groupIndex/childIndex, and saveChoose returns it and finishes.
					if ((Boolean) BudgetListActivity.this.childCheckBox.get(groupPosition).get(childPosition)
							.get(C_CB)) {
						Map<String, Boolean> resultImg1 = (BudgetListActivity.this.childCheckBox.get(groupPosition))
								.get(childPosition);
						resultImg1.put(C_CB, false);// 设定为未选中状态
						// 移除显示按钮
						removeBtn(b_childId);
						groupIndex = -1;
						childIndex = -1;
					} else {
						Map<String, Boolean> resultImg1 = (BudgetListActivity.this.childCheckBox.get(groupPosition))
								.get(childPosition);
						resultImg1.put(C_CB, true);
						Button btnChild = BudgetListActivity.this.createChildBtn(childText, groupPosition,
								childPosition, b_childId, BudgetListActivity.this.adapter);
						addBtn(b_childId, btnChild);
						childIndex = childPosition;
						groupIndex = groupPosition;
						saveChoose();
					}
					reSetBtn();
					BudgetListActivity.this.adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// 获取子项数量
			return BudgetListActivity.this.childArray.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// 获取组数据
			return BudgetListActivity.this.groupArray.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return BudgetListActivity.this.groupArray.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup arg3) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.cmp_workdiary_group_item, null);
			}
			TextView groupText = (TextView) convertView.findViewById(R.id.groupText);
			final CheckBox groupCheckBox = (CheckBox) convertView.findViewById(R.id.groupCheckBox);
			final String groupName = (String) BudgetListActivity.this.groupArray.get(groupPosition);
			groupText.setText(groupName);
			// The group CheckBox is shown only for groups with no children; groups that have
			// details are chosen through a child.
			if (BudgetListActivity.this.childArray.get(groupPosition) == null
					|| BudgetListActivity.this.childArray.get(groupPosition).size() <= 0) {
				groupCheckBox.setVisibility(View.VISIBLE);
			} else {
				groupCheckBox.setVisibility(View.GONE);
			}
			// 获取是否需要将组CheckBox设定为选中状态
			groupCheckBox.setChecked((Boolean) BudgetListActivity.this.groupCheckBox.get(groupPosition).get(G_CB));
			groupCheckBox.setOnClickListener(new OnClickListener() {
				// 全选CheckBox事件响应
				@Override
				public void onClick(View arg0) {
					// Unlike the child rows, this reads the widget's own state, which the click
					// has already flipped, so a box that was unticked reads true here.
					Boolean c_b = groupCheckBox.isChecked();
					final String btn_id = "g" + groupPosition;
					if (c_b) {
						Button btn1 = BudgetListActivity.this.createBtn(groupPosition, groupName,
								MyExpListAdapter.this);
						addBtn(btn_id, btn1);
						// saveChoose returns the group only while childIndex is negative;
						// otherwise it takes the child branch.
						groupIndex = groupPosition;
						saveChoose();
					} else {
						removeBtn(btn_id);
						groupIndex = -1;
					}
					Map<String, Boolean> resultImg = BudgetListActivity.this.groupCheckBox.get(groupPosition);
					resultImg.put(G_CB, c_b);
					BudgetListActivity.this.reSetBtn();
					MyExpListAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * The result Intent names the class given by the "EnterClassName" extra; whichever branch
	 * runs, RESULT_OK is set and the activity finishes.
	 */
	final void saveChoose() {
		String enterClass = getIntent().getStringExtra("EnterClassName");
		Class<?> cla = null;
		try {
			cla = Class.forName(enterClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(BudgetListActivity.this, cla);
		// Example: groupIndex 1 with childIndex -1 returns the fields of list.get(1) with an empty
		// BudgetDetailGuid, while groupIndex 1 with childIndex 0 returns childList.get(1).get(0);
		// BudgetName comes from BackName.
		if (groupIndex >= 0 && childIndex < 0) {
			BudgetModel bModel = list.get(groupIndex);
			intent.putExtra("BudgetGuid", bModel.BudgetGuid);
			intent.putExtra("BudgetDetailGuid", "");
			intent.putExtra("BudgetName", bModel.BackName);
			intent.putExtra("GrantGuid", bModel.GrantGuid);
			intent.putExtra("ProjectGuid", bModel.ProjectGuid);
			intent.putExtra("ProjectName", bModel.ProjectName);
			intent.putExtra("CCGuid", bModel.CCGuid);
			setResult(RESULT_OK, intent);
		} else if (childIndex >= 0) {
			BudgetDetailModel bdModel = childList.get(groupIndex).get(childIndex);
			intent.putExtra("BudgetGuid", bdModel.BudgetGuid);
			intent.putExtra("BudgetDetailGuid", bdModel.BudgetDetailGuid);
			intent.putExtra("BudgetName", bdModel.BackName);
			intent.putExtra("GrantGuid", bdModel.GrantGuid);
			intent.putExtra("ProjectGuid", bdModel.ProjectGuid);
			intent.putExtra("ProjectName", bdModel.ProjectName);
			intent.putExtra("CCGuid", bdModel.CCGuid);
			setResult(RESULT_OK, intent);
		} else {
			// With no selection every extra is "", yet the result is still RESULT_OK.
			intent.putExtra("BudgetGuid", "");
			intent.putExtra("BudgetDetailGuid", "");
			intent.putExtra("BudgetName", "");
			intent.putExtra("GrantGuid", "");
			intent.putExtra("ProjectGuid", "");
			intent.putExtra("ProjectName", "");
			intent.putExtra("CCGuid", "");
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Side-menu labels: entry i selects FromType i + 1, and titles[0] is the title shown at start.
	 */
	String[] titles = new String[] { "我的预算", "小组预算", "授权可用预算", "部门预算", "领导可用预算", "赤字预算", "项目预算", "出差计划" };

	@Override
	public void onNBRight() {
		// The menu is built on the first press and only toggled on later presses.
		if (popupWindow == null) {
			popupWindow = new SideMenu(getActivity(), getNbBar().nbRight, titles, null, new IconClickListener() {

				@Override
				public void iconClick(int index) {
					// Picking entry 2 sets FromType to 3, changes the title and reloads;
					// refreshData then clears all earlier ticks.
					FromType = index + 1;
					getNbBar().setNBTitle(titles[index]);
					showLoading();
					initData();
				}
			});
		}
		popupWindow.toggle();

	}
}
