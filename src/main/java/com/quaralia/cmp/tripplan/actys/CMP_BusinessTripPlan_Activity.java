/*
 * Lists six consecutive days, from yesterday through four days after today. Tapping a day opens
 * CMP_TripPlanList_Activity for that date, and the right bar button opens
 * CMP_AddTripPlan_Activity. ListAdapter reads the list field directly, so the list is filled
 * before the adapter is set.
 */
package com.quaralia.cmp.tripplan.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CMP_BusinessTripPlan_Activity extends MOABaseActivity implements
		AdapterView.OnItemClickListener {

	ListView lv;
	/**
	 * Days shown in row order; both ListAdapter and onItemClick index into it by position.
	 */
	List<Date> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_businesstripplan_activity);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		getNbBar().nbRightText.setText("新增");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		list = new ArrayList<Date>();
		Calendar c = Calendar.getInstance();
		// 从昨天开始，共六天
		c.add(Calendar.DATE, -1);
		list.add(c.getTime());
		// Each step moves the calendar forward one day, giving yesterday, today and then four more
		// days.
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		lv.setAdapter(new ListAdapter(this));
	}

	@Override
	public void onItemClick(AdapterView<?> view, View convertView,
			int position, long id) {

		Date d = list.get(position);
		Intent intent = new Intent(this, CMP_TripPlanList_Activity.class);
		// The day is passed as a "yyyy-MM-dd" string under the key "dateStr".
		intent.putExtra("dateStr", DateUtil.formatDate(d, "yyyy-MM-dd"));
		startActivity(intent);
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		Intent intent = new Intent(this, CMP_AddTripPlan_Activity.class);
		startActivity(intent);
	}

}
