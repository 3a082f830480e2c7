/*
 * Lists the seven days ending today, with each day's report state. dates is fixed once in
 * onCreate. Each onResume asks ReportListTask for the span from the first to the last of those
 * dates, so returning from the detail or writing screen refreshes the list. The reply goes to
 * ZeroReportListCallback. A click expects reports to line up with dates by position, then opens
 * the detail for a filled day or the writing screen for an empty one.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.cmp.zeroreport.request.ReportListTask;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 零报告：最近七天（到今天为止）每天的填报状态。已填的日期打开日报详情，未填的打开填写页；回到本页时重新加载。
 */
public class CMP_ZeroReportList_Activity extends MOABaseActivity implements AdapterView.OnItemClickListener {

	List<Date> dates = new ArrayList<Date>();
	List<ZReport_UserView_Model> reports = new ArrayList<ZReport_UserView_Model>();
	ReportListAdapter reportAdapter;
	TextView monthText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_zeroreportlist_activity);
		getNbBar().setNBTitle("零报告");
		monthText = (TextView) findViewById(R.id.tv_month);
		Calendar c = Calendar.getInstance();
		// Starts six days back so the seven dates end with today. For example, today the 10th
		// gives the 4th to the 10th.
		c.add(Calendar.DATE, -6);
		for (int i = 0; i < 7; i++) {
			dates.add(c.getTime());
			c.add(Calendar.DATE, 1);
		}
		ListView lv = (ListView) findViewById(R.id.lv);
		reportAdapter = new ReportListAdapter(this);
		lv.setAdapter(reportAdapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportListTask task = new ReportListTask();
		// The range is sent as yyyy-MM-dd and covers exactly the seven listed dates.
		task.startDate = DateUtil.formatDate(dates.get(0), "yyyy-MM-dd");
		task.endDate = DateUtil.formatDate(dates.get(dates.size() - 1), "yyyy-MM-dd");
		task.refreshHandler = new ZeroReportListCallback(this);
		task.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 状态未加载时不知道该日是否已填
		if (reports.size() != dates.size())
			return;
		// Relies on reports and dates sharing positions, with one report per date.
		ZReport_UserView_Model model = reports.get(position);
		Intent intent;
		// An empty RowGuid marks a day with no report, since the fields of an unfilled day are
		// empty.
		if (model.RowGuid.length() > 0) {
			intent = new Intent(this, CMP_ZeroReportLooker_Activity.class);
			intent.putExtra("report", model);
		} else {
			intent = new Intent(this, CMP_ZReportAddView_Activity.class);
			// The writing screen gets the date as text, in the same format as the list request.
			intent.putExtra("RecordData", DateUtil.formatDate(dates.get(position), "yyyy-MM-dd"));
		}
		startActivity(intent);
	}
}
