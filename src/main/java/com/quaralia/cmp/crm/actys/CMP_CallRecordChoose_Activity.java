/*
 * Builds a pick list of call-log entries from the last three calendar days, grouped by day, and
 * returns the tapped entry to the caller as an activity result. onCreate calls getData
 * synchronously before the adapter is attached. getData fills dataStrings with three date keys,
 * getContentReocrd reads the system call log into callRecordList, and each record is copied into a
 * row map under the group whose date it contains. CallRecordAdapter reads groupData and childData
 * directly, and onChildClick reads the same maps by the clicked positions, so the two lists must
 * stay index-aligned.
 */
package com.quaralia.cmp.crm.actys;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.view.View;
import android.widget.ExpandableListView;

import com.quaralia.cmp.crm.model.CallRecordModel;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMP_CallRecordChoose_Activity extends MOABaseActivity implements ExpandableListView.OnChildClickListener {

	/**
	 * One map per day group, keyed "group_text"; its index matches the outer index of childData.
	 */
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();

	/**
	 * Row lists per group; each row map holds the name, timestamp, number, minutes and call type
	 * under child_text1 through child_text5.
	 */
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

	private List<CallRecordModel> callRecordList;

	private CallRecordAdapter expandAdapter;

	private ExpandableListView eListView;

	/**
	 * Three "yyyy-MM-dd" keys, oldest first, which getData sets before the log is read: index 0 is
	 * two days ago and index 2 is today.
	 */
	private String[] dataStrings = new String[3];

	// 得到最近三天内的呼入、呼出通话记录
	private void getContentReocrd() {
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		// 查询通话记录
		Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		callRecordList = new ArrayList<CallRecordModel>();
		// An empty call log skips the loop and leaves callRecordList empty, so getData still
		// builds three groups, each with no rows.
		if (cursor.moveToFirst()) {
			do {
				// 号码
				String number = cursor.getString(cursor.getColumnIndex("number"));
				// 通话时长（秒）
				String duration = cursor.getString(cursor.getColumnIndexOrThrow(Calls.DURATION));
				// 1 呼入 2 呼出
				if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))) == 1
						|| Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))) == 2) {
					// Only calls longer than one second are kept, so zero-length calls such as
					// unanswered ones are dropped.
					if (Integer.parseInt(duration) > 1) {
						long CallDate = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(Calls.DATE)));
						Date d = new Date(CallDate);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String timestamp = sdf.format(d);

						// The formatted timestamp begins with the same zero-padded date form that
						// getTodayDate produces, so a substring match keeps only calls dated on
						// one of the three days.
						if (timestamp.contains(dataStrings[0]) || timestamp.contains(dataStrings[1])
								|| timestamp.contains(dataStrings[2])) {
							String name = cursor.getString(cursor.getColumnIndexOrThrow(Calls.CACHED_NAME));// 联系人名称
							// 换算成分钟
							duration = Integer.parseInt(duration) / 60 + 1 + "";
							// By this point duration holds whole minutes plus one, computed as
							// seconds / 60 + 1, so 75 s gives 2 and 120 s gives 3, and every kept
							// call shows at least one minute.
							CallRecordModel pojo = new CallRecordModel();
							pojo.name = name;
							pojo.number = number;
							pojo.duration = duration;
							pojo.type = cursor.getString(cursor.getColumnIndex("type"));
							pojo.time = timestamp;
							callRecordList.add(pojo);

						}
					}
				}
			} while (cursor.moveToNext());
		}
		// The cursor is closed only after the whole result set has been read.
		cursor.close();
	}

	public void getData() {
		showLoading();
		// Offsets are relative to the device's current date, so -2, -1 and 0 give the group order
		// oldest to newest as displayed.
		dataStrings[0] = getTodayDate(-2);
		dataStrings[1] = getTodayDate(-1);
		dataStrings[2] = getTodayDate(0);
		// 所有的通话记录
		getContentReocrd();
		// A record goes into group i when its timestamp contains that day's key; a day with no
		// calls still gets an empty list, so the group indexes stay aligned.
		for (int i = 0; i < dataStrings.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("group_text", dataStrings[i]);
			groupData.add(item);
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			for (CallRecordModel callRecord : callRecordList) {
				if (callRecord.time.contains(dataStrings[i])) {
					Map<String, String> mapitem = new HashMap<String, String>();
					mapitem.put("child_text1", callRecord.name);
					mapitem.put("child_text2", callRecord.time);
					mapitem.put("child_text3", callRecord.number);
					mapitem.put("child_text4", callRecord.duration);
					mapitem.put("child_text5", callRecord.type);
					items.add(mapitem);
				}
			}
			childData.add(items);
		}
		hideLoading();
	}

	/**
	 * Returns the date d days from now as "yyyy-MM-dd", zero-padding month and day, so month 3
	 * becomes "03" and day 15 stays "15"; Calendar.add rolls across month and year boundaries.
	 */
	public String getTodayDate(int d) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, d);
		String year = c.get(Calendar.YEAR) + "";
		String month = (c.get(Calendar.MONTH) + 1) + "";// Calendar.MONTH 从0开始
		String day = c.get(Calendar.DAY_OF_MONTH) + "";
		month = month.length() < 2 ? "0" + month : month;
		day = day.length() < 2 ? "0" + day : day;
		return year + "-" + month + "-" + day;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// 返回所选通话记录
		Intent intent = new Intent();
		// The extras carry the row's timestamp, number, minute count and raw type string; the
		// contact name is not returned.
		intent.putExtra("callStartTime", childData.get(groupPosition).get(childPosition).get("child_text2"));
		intent.putExtra("callNum", childData.get(groupPosition).get(childPosition).get("child_text3"));
		intent.putExtra("callDuration", childData.get(groupPosition).get(childPosition).get("child_text4"));
		intent.putExtra("callType", childData.get(groupPosition).get(childPosition).get("child_text5"));
		CMP_CallRecordChoose_Activity.this.setResult(RESULT_OK, intent);
		CMP_CallRecordChoose_Activity.this.finish();
		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_crm_expandablelist_layout);
		getNbBar().setNBTitle("选择通话记录");
		// Data is loaded before the adapter is built, so the adapter's first counts already see
		// all three groups.
		getData();
		eListView = (ExpandableListView) findViewById(R.id.expandable_list);
		expandAdapter = new CallRecordAdapter(CMP_CallRecordChoose_Activity.this, this);
		eListView.setAdapter(expandAdapter);
		eListView.setOnChildClickListener(this);

		// Passing null removes the default expand/collapse arrow from group rows.
		eListView.setGroupIndicator(null);
	}
}
