/*
 * Renders the day rows of CMP_BusinessTripPlan_Activity, reading the dates straight from that
 * activity's list field. Each row shows the month and day and a weekday badge. Today's row gets
 * the red badge drawable and the label "今" in place of the weekday. Rows are recycled through
 * ViewHoler tags.
 */
package com.quaralia.cmp.tripplan.actys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.xtcs.R;

import java.util.Date;

class ListAdapter extends BaseAdapter {
	final CMP_BusinessTripPlan_Activity activity;

	ListAdapter(CMP_BusinessTripPlan_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.list.size();
	}

	@Override
	public Object getItem(int index) {
		// The activity's onItemClick reads the date from its own list by position, so these fixed
		// return values are not used for clicks.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity
				.getContext());
		ViewHoler holer;
		if (view == null) {
			holer = new ViewHoler(this);
			view = inflater.inflate(R.layout.cmp_businesstripplan_adapter, null);
			holer.tvWeek = (TextView) view.findViewById(R.id.tvWeek);
			holer.tvDate = (TextView) view.findViewById(R.id.tvDate);
			view.setTag(holer);
		} else {
			holer = (ViewHoler) view.getTag();
		}
		Date d = activity.list.get(index);
		holer.tvDate.setText(DateUtil.formatDate(d, "MM月dd日"));
		String dateStr = DateUtil.getWeekDay(d);
		// Both dates are formatted as "yyyyMMdd", so only the calendar day is compared and the
		// time of day is ignored.
		String date = DateUtil.formatDate(d, "yyyyMMdd");
		String nowDate = DateUtil.formatDate(new Date(), "yyyyMMdd");
		if (date.equals(nowDate)) {
			holer.tvWeek.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.background_round_week_red));
			dateStr = "今";
		} else {
			// The plain badge is set explicitly because a recycled row that last showed today
			// would otherwise keep the red background.
			holer.tvWeek.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.background_round_week));
		}
		holer.tvWeek.setText(dateStr);
		return view;
	}

}
