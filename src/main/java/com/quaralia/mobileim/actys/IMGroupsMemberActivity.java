/*
 * Lists the members of one group or discussion group, picked by the "type" and "groupId" intent
 * extras. Members are first shown from the local chat database. GroupMemberTask then fetches them,
 * and refresh with task id 0 reloads them from the database on success. MyAdapter reads the outer
 * memberList directly, so every reload clears and refills that same list. Tapping a member maps
 * its member id to a user guid and looks the user up through OuUserSyncManager. It then opens the
 * contact detail screen or shows a toast.
 */
package com.quaralia.mobileim.actys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.task.GroupMemberTask;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;

import java.util.HashMap;
import java.util.List;

public class IMGroupsMemberActivity extends MOABaseActivity implements NbBarListener {

	@InjectView(R.id.im_lv)
	ListView lv;

	List<IMGroupMemberModel> memberList;

	private String type, groupId;

	private MyAdapter adapter;

	/**
	 * A final int with a constant initializer is a compile-time constant, which lets refresh use
	 * it as a case label.
	 */
	public final int GetGroupMembers_TaskId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.im_currentfriends_activity);
		initData();
	}

	private void initData() {
		type = getIntent().getStringExtra("type");
		groupId = getIntent().getStringExtra("groupId");
		// memberList must be set before the adapter is attached, since getCount reads it.
		memberList = ChatDbHelper.getGroupMembers(groupId, type);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);

		// Any type other than "1" or "2" leaves the nav bar title unchanged.
		if ("1".equals(type)) {
			getNbBar().setNBTitle("群成员");
		} else if ("2".equals(type)) {
			getNbBar().setNBTitle("讨论组成员");
		}

		// 获取所有成员信息
		getGroupMembers();
	}

	private void getGroupMembers() {
		// The activity is passed as the listener, so the task's result returns through refresh
		// with this task id.
		GroupMemberTask groupTask = new GroupMemberTask(GetGroupMembers_TaskId, IMGroupsMemberActivity.this);
		// 获取该群所有成员信息
		groupTask.groupId = groupId;
		groupTask.type = type;

		groupTask.start();
	}

	@OnItemClick(R.id.im_lv)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes memberList directly, matching what the adapter shows at that row.
		String relateGuid = ChatDbHelper.getUserGuidByMemberId(memberList.get(position).memberid);

		OuUserSyncManager userSyncManager = new OuUserSyncManager(this);
		HashMap<String, Object> resultMap = userSyncManager.getUserByGuid(relateGuid);

		// An empty map means no local user matched the guid, so the toast asks for a data sync
		// instead.
		if (!resultMap.isEmpty()) {
			Intent intent = new Intent(getActivity(), MOAContactsDetailActivity.class);
			intent.putExtra("userMap", resultMap);
			startActivity(intent);
		} else {
			ToastUtils.showToast(getContext(), "个人信息异常,请先同步数据!");
		}
	}

	@Override
	public void refresh(int taskID, Object dataresult) {
		switch (taskID) {
		case GetGroupMembers_TaskId:
			// The result for this task is expected to be a Boolean success flag.
			boolean isSuccess = (Boolean) (dataresult);
			if (isSuccess) {
				memberList.clear();
				memberList.addAll(ChatDbHelper.getGroupMembers(groupId, type));
				adapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast(getContext(), "成员信息刷新失败!");
			}
			break;

		default:
			break;
		}
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * One holder field is shared across calls and reassigned at the start of each getView.
		 */
		ViewHolder holder = null;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return memberList.size();
		}

		public Object getItem(int position) {
			return memberList.get(position);
		}

		/**
		 * Every row reports id 0.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is offered, and its ViewHolder is
			// stored as the view's tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.im_groups_item_view, null);

				holder.img = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);

				// 将ViewHolder保存到convertView中以便复用
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.img.setBackgroundResource(R.drawable.img_im_person);

			String name = memberList.get(position).name;
			// A member with ismanager "1" gets a suffix, so "A" is displayed as "A(管理员)".
			if ("1".equals(memberList.get(position).ismanager)) {
				name += "(管理员)";
			}
			holder.title.setText(name);

			return convertView;
		}
	}

	/**
	 * Caches a row's icon and title views so that a recycled row skips findViewById.
	 */
	public final class ViewHolder {

		public ImageView img;
		public TextView title;
	}
}
