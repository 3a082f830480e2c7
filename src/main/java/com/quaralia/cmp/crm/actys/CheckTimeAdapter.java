/*
 * Expandable-list adapter for the check-in picker that reads the activity's groupData and
 * childData lists, showing each date as a group and each record's time and location as a child
 * row. The activity attaches it only after the loader callback has filled childData, so group and
 * child counts come from populated lists.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

class CheckTimeAdapter extends BaseExpandableListAdapter {

	final CMP_CheckTimeChoose_Activity activity;

	CMP_CheckTimeChoose_Activity exlistview;

	private int mHideGroupPos = -1;

	public CheckTimeAdapter(CMP_CheckTimeChoose_Activity activity, CMP_CheckTimeChoose_Activity exlistview) {
		this.activity = activity;
		this.exlistview = exlistview;
	}

	// 获取与给定的组关联的数据：
	@Override
	public Object getChild(int groupPos, int childPos) {
		// The child's data object is the full AttendTime string.
		return activity.childData.get(groupPos).get(childPos).get("child_text1");
	}

	// 获取给定的子元素的ID。ID必须是当前组唯一的。
	@Override
	public long getChildId(int groupPos, int childPos) {
		return childPos;
	}

	// 为指定给定组中给定的子元素提供视图：
	@Override
	public View getChildView(int groupPos, final int childPos, boolean isLastChild, View view, ViewGroup parent) {
		// A view is inflated only when the list supplies none to recycle.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.cmp_crm_expandablelist_childitem, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.child_text);
		// The group's date is removed from AttendTime, so only the remaining time part shows under
		// its day header.
		tv.setText(
				activity.childData.get(groupPos).get(childPos).get("child_text1").toString().replace(activity.groupData.get(groupPos).get("group_text"), "").trim());
		TextView tv2 = (TextView) view.findViewById(R.id.child_text2);
		// The second line shows the record's location, taken from child_text2.
		tv2.setText(activity.childData.get(groupPos).get(childPos).get("child_text2").toString());
		return view;
	}

	// 获取指定组中的子元素个数。
	@Override
	public int getChildrenCount(int groupPos) {
		// The callback adds one list per group, even when empty, so this lookup finds a list for
		// every group index.
		return activity.childData.get(groupPos).size();
	}

	// 获取与给定的组关联的数据。
	@Override
	public Object getGroup(int groupPos) {
		return activity.groupData.get(groupPos).get("group_text").toString();
	}

	// 获取组的个数。
	@Override
	public int getGroupCount() {
		return activity.groupData.size();
	}

	// 获取给定组的ID。这个组ID必须是唯一的。
	@Override
	public long getGroupId(int groupPos) {
		return groupPos;
	}

	// 为给定组提供视图：
	@Override
	public View getGroupView(int groupPos, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.cmp_crm_expandablelist_groupitem, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.group_text);
		tv.setText(getGroup(groupPos).toString());
		return view;
	}

	// 指示对每个子组ID和组ID该ExpandableListAdapter是否使用稳定的ID
	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 是否选中一个子元素
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	public void hideGroup(int groupPos) {
		mHideGroupPos = groupPos;
	}
}
