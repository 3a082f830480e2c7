/*
 * Shows the user's groups (type "1") and discussion groups (type "2") in two lists backed by the
 * local chat database, with only one list visible at a time. The segmented control in the nav bar
 * sets the shared type field and swaps visibility. onItemClick reads that field to decide which
 * list entry to validate before opening a chat. The refresh button runs GroupRefreshTask and
 * reloads both lists. Every reload clears and refills the same list objects the adapters hold,
 * then notifies them.
 */
package com.quaralia.mobileim.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.task.GroupRefreshTask;
import com.quaralia.mobileim.ui.GroupListAdapter;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.List;

public class IMGroupsActivity extends MOABaseActivity implements
		OnItemClickListener, SegActionListener {

	@InjectView(R.id.im_group_lv)
	ListView lv_groups;
	@InjectView(R.id.im_room_lv)
	ListView lv_rooms;

	GroupListAdapter groupAdapter, roomAdapter;

	List<IMGroupInfoModel> groupList, roomList;

	/**
	 * The code uses "1" for groups and "2" for discussion groups. It starts at "1" to match the
	 * groups list, which is the only list shown on creation.
	 */
	String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.im_groups_activity);
		initViews();
		InitData();
	}

	private void initViews() {
		// Segment index 0 is the groups tab and index 1 is the discussion tab; segAction maps
		// these indexes to the type values.
		getNbBar().addNBCustomView(
				new ActionBarSeg(getActivity(), this, new String[] { "我的群",
						"讨论组" }, R.drawable.frm_nav_tab_bg, 0).build());

		// Hiding rooms here keeps the screen consistent with the initial type "1".
		lv_rooms.setVisibility(View.GONE);
		lv_groups.setOnItemClickListener(this);
		lv_rooms.setOnItemClickListener(this);

		getNbBar().nbRight.setImageResource(R.drawable.img_refresh_icon);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}

	private void InitData() {
		// 初始化群组和讨论组数据
		groupList = ChatDbHelper.getGroups("1");
		// The adapter keeps this list reference, so later reloads must mutate groupList in place
		// rather than assign a new list.
		groupAdapter = new GroupListAdapter(this, groupList);
		lv_groups.setAdapter(groupAdapter);

		roomList = ChatDbHelper.getGroups("2");
		roomAdapter = new GroupListAdapter(this, roomList);
		lv_rooms.setAdapter(roomAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 群组已失效时提示并重新加载列表
		boolean isGoto = false;
		// The list to check is chosen by type, not by parent. This is correct because only the
		// list for the current type is visible. For example, after segAction(1), type is "2", and
		// a tap at position 3 checks roomList.get(3).groupid.
		if ("1".equals(type)) {
			isGoto = ChatDbHelper.isGroupValid(
					groupList.get(position).groupid, type);
		} else {
			isGoto = ChatDbHelper.isGroupValid(roomList.get(position).groupid,
					type);
		}

		if (isGoto) {
			Intent intent = new Intent(IMGroupsActivity.this,
					IMChattingActivity.class);
			intent.putExtra("type", type);

			// The extras, unlike the validity check, are chosen by which ListView raised the
			// click.
			if (parent == lv_groups) {
				intent.putExtra("fromSequenceId",
						groupList.get(position).groupid);
				intent.putExtra("fromName", groupList.get(position).groupname);
			} else if (parent == lv_rooms) {
				intent.putExtra("fromSequenceId", roomList.get(position).groupid);
				intent.putExtra("fromName", roomList.get(position).groupname);
			}

			startActivity(intent);
		} else {
			// No navigation happens. Only the list for the current type is reloaded from the
			// database, which drops the dissolved entry.
			ToastUtils.showToast(this, "该群组已被解散!");

			if ("1".equals(type)) {
				groupList.clear();
				groupList.addAll(ChatDbHelper.getGroups(type));
				groupAdapter.notifyDataSetChanged();
			} else if ("2".equals(type)) {
				roomList.clear();
				roomList.addAll(ChatDbHelper.getGroups(type));
				roomAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// The callback hides the loading indicator before checking the result, so it is cleared on
		// failure too.
		showLoading();

		GroupRefreshTask groupTask = new GroupRefreshTask();
		groupTask.refreshHandler = new RefreshCallback() {

			@Override
			public void refresh(Object dataResult) {
				hideLoading();

				boolean isSuccess = ActionRequester.isSuccess(dataResult, true,
						getActivity());
				// On failure both lists keep their previous contents. On success both are refilled
				// from the database, not from dataResult.
				if (isSuccess) {
					groupList.clear();
					groupList.addAll(ChatDbHelper.getGroups("1"));
					groupAdapter.notifyDataSetChanged();
					
					roomList.clear();
					roomList.addAll(ChatDbHelper.getGroups("2"));
					roomAdapter.notifyDataSetChanged();
				}
			}
		};
		groupTask.start();
	}

	@Override
	public void segAction(int index) {
		// Index 0 selects groups, and any other index selects discussion groups.
		if (index == 0) {
			this.type = "1";
			lv_groups.setVisibility(View.VISIBLE);
			lv_rooms.setVisibility(View.GONE);
		} else {
			this.type = "2";
			lv_groups.setVisibility(View.GONE);
			lv_rooms.setVisibility(View.VISIBLE);
		}
	}
}
