/*
 * Binds the person chooser's current list, whichever category list the activity points it at, to
 * rows showing each person's name and review status. Child views are cached in a PersonViewHolder
 * kept in the view tag. The status text and color come from the IsCheck code of the row's model.
 */
package com.quaralia.cmp.workdiary.actys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

class PersonCateAdapter extends BaseAdapter {
	final WorkAuditPersonChooseActivity activity;

	PersonCateAdapter(WorkAuditPersonChooseActivity workAuditPersonChooseActivity) {
		activity = workAuditPersonChooseActivity;
	}

	@Override
	public int getCount() {
		// Count follows activity.list, which the refresh callback can swap for one of the category
		// lists, so notifyDataSetChanged has to follow any swap.
		return activity.list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater infalter = LayoutInflater.from(activity.getContext());
		// 当前item如果已经绘制过，就获取其缓存中的布局
		PersonViewHolder viewholder = null;

		if (view == null) {
			// 如果是第一次初始化某个元素，则实例化这个xml布局
			viewholder = new PersonViewHolder(activity);
			view = infalter.inflate(R.layout.cmp_workaudit_personchooselistviewitem, null);
			viewholder.tv_personchoose_username = (TextView) view.findViewById(R.id.tv_personchoose_username);
			viewholder.tv_personchoose_status = (TextView) view.findViewById(R.id.tv_personchoose_status);
			viewholder.ivright = (ImageView) view.findViewById(R.id.ivright);
			// 一旦初始化后，就缓存起来
			view.setTag(viewholder);
		} else {
			// 获取缓存好的与页面元素绑定在一起的对象
			viewholder = (PersonViewHolder) view.getTag();
		}
		// Codes 1, 2 and 3 map to 未审核, 已审核 and 未填写; any other code leaves the text and color the
		// recycled view last held. Code 3 is also what makes the chooser ignore taps on a row.
		if (activity.list.get(position).IsCheck.equals("1")) {
			viewholder.tv_personchoose_status.setText("未审核");
			viewholder.tv_personchoose_status.setTextColor(activity.getResources().getColor(R.color.black));
		} else if (activity.list.get(position).IsCheck.equals("2")) {
			viewholder.tv_personchoose_status.setText("已审核");
			viewholder.tv_personchoose_status.setTextColor(activity.getResources().getColor(R.color.dark_orange));
		} else if (activity.list.get(position).IsCheck.equals("3")) {
			viewholder.tv_personchoose_status.setText("未填写");
			viewholder.tv_personchoose_status.setTextColor(activity.getResources().getColor(R.color.black));
		}
		// An empty or null name clears the name text.
		if (activity.list.get(position).UserName != null && !activity.list.get(position).UserName.equals("")) {
			viewholder.tv_personchoose_username.setText(activity.list.get(position).UserName);
		} else {
			viewholder.tv_personchoose_username.setText("");
		}
		return view;
	}
}
