/*
 * Binds the main page's seven day rows, Monday to Sunday as held in the activity's mData, to list
 * items, reusing a MainViewHolder kept in the row view's tag. Each call styles the row either as
 * today or with a weekday badge, then turns the row map's three count fields into labels that show
 * only when nonzero. Because views are recycled, color, text and visibility are set in both
 * branches so nothing carries over from a previous row.
 */
package com.quaralia.cmp.workdiary.actys;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

class MainCateAdapter extends BaseAdapter {
	final WorkAuditMainActivity activity;

	MainCateAdapter(WorkAuditMainActivity workAuditMainActivity) {
		activity = workAuditMainActivity;
	}

	@Override
	public int getCount() {
		// Row count follows mData, which initData fills with seven maps.
		return activity.mData.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater infalter = LayoutInflater.from(activity.getContext());
		// 当前item如果已经绘制过，就获取其缓存中的布局
		MainViewHolder viewholder = null;

		if (view == null) {
			// 如果是第一次初始化某个元素，则实例化这个xml布局
			viewholder = new MainViewHolder(activity);
			view = infalter.inflate(R.layout.cmp_workdiary_audit_weeklist, null);
			viewholder.tvInfo = (TextView) view.findViewById(R.id.tvInfo);
			viewholder.ivIcon = (TextView) view.findViewById(R.id.mainmail_ivIcon);
			viewholder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
			viewholder.tvStatus_weitian = (TextView) view.findViewById(R.id.tvStatus_weitian);
			viewholder.ivright = (ImageView) view.findViewById(R.id.ivright);
			viewholder.tvNum = (TextView) view.findViewById(R.id.mainmail_number);
			// 一旦初始化后，就缓存起来
			view.setTag(viewholder);
		} else {
			// 获取缓存好的与页面元素绑定在一起的对象
			viewholder = (MainViewHolder) view.getTag();

		}

		// Both sides are yyyy-MM-dd strings from getShowDate, so today's row is the one whose
		// "cal" matches exactly; it gets the orange highlight and a vertical 今天 badge.
		if (activity.getShowDate(activity.today).equals(activity.mData.get(position).get("cal"))) {
			viewholder.tvInfo.setTextColor(activity.getResources().getColor(R.color.dark_orange));
			viewholder.ivIcon.setBackgroundColor(activity.getResources().getColor(R.color.dark_orange));
			viewholder.ivIcon.setTextColor(Color.WHITE);
			viewholder.ivIcon.setText("今\n天");
		} else {
			viewholder.tvInfo.setTextColor(Color.BLACK);
			viewholder.ivIcon.setTextColor(Color.WHITE);
			viewholder.ivIcon.setBackgroundResource(R.color.xd_theme_color);
			// Position indexes tempWeekDay directly, which works because row 0 is Monday and row 6
			// is Sunday; for example, position 2 shows 星期三 stacked vertically.
			String temp = activity.tempWeekDay[position];
			viewholder.ivIcon.setText("星\n期\n" + temp);
		}

		viewholder.tvInfo.setText(activity.mData.get(position).get("day") + "日");
		String checkusercount;
		// A missing count becomes the empty string and then 0 below; a present value must print as
		// a decimal integer for parseInt to accept it.
		if (activity.mData.get(position).get("checkusercount") == null) {
			checkusercount = "";
		} else {
			checkusercount = activity.mData.get(position).get("checkusercount").toString();
		}
		String uncheckusercount;
		if (activity.mData.get(position).get("uncheckusercount") == null) {
			uncheckusercount = "";
		} else {
			uncheckusercount = activity.mData.get(position).get("uncheckusercount").toString();
		}
		String unaddusercount;
		if (activity.mData.get(position).get("unaddusercount") == null) {
			unaddusercount = "";
		} else {
			unaddusercount = activity.mData.get(position).get("unaddusercount").toString();
		}
		int checkusercounttotal, uncheckusercounttotal, unaddusercounttotal;
		if ("".equals(checkusercount)) {
			checkusercounttotal = 0;
		} else {
			checkusercounttotal = Integer.parseInt(checkusercount);
		}
		if ("".equals(uncheckusercount)) {
			uncheckusercounttotal = 0;
		} else {
			uncheckusercounttotal = Integer.parseInt(uncheckusercount);
		}
		if ("".equals(unaddusercount)) {
			unaddusercounttotal = 0;
		} else {
			unaddusercounttotal = Integer.parseInt(unaddusercount);
		}
		// A count of 0 hides its label with GONE so it takes no space; for example, counts of 3
		// unchecked, 0 checked and 1 unfilled show only "3人未审" and "1人未填".
		if (uncheckusercounttotal != 0) {
			viewholder.tvStatus.setVisibility(View.VISIBLE);
			viewholder.tvStatus.setText(uncheckusercounttotal + "人未审");
		} else {
			viewholder.tvStatus.setVisibility(View.GONE);
		}

		if (checkusercounttotal != 0) {
			viewholder.tvNum.setVisibility(View.VISIBLE);
			viewholder.tvNum.setText(checkusercounttotal + "人已审");
			viewholder.tvNum.setTextColor(activity.getResources().getColor(R.color.dark_orange));
		} else {
			viewholder.tvNum.setVisibility(View.GONE);
		}

		if (unaddusercounttotal != 0) {
			viewholder.tvStatus_weitian.setVisibility(View.VISIBLE);
			viewholder.tvStatus_weitian.setText(unaddusercounttotal + "人未填");
		} else {
			viewholder.tvStatus_weitian.setVisibility(View.GONE);
		}

		viewholder.ivright.setImageResource(R.drawable.img_sys_lvright1);

		return view;
	}
}
