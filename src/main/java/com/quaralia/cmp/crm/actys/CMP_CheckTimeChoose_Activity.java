/*
 * Shows attendance check-in records for the last three days grouped by date, and returns the
 * tapped entry's time and location as an activity result. getData builds the three date groups at
 * once, then passes the same dates to an AttendanceLoader and starts it. The RefreshCallback fills
 * childData for each group, and only then attaches the adapter and the click listener. A null
 * result shows an error status and leaves the list without an adapter.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.quaralia.cmp.crm.task.AttendanceLoader;
import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMP_CheckTimeChoose_Activity extends MOABaseActivity implements ExpandableListView.OnChildClickListener {

	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();

	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

	CheckTimeAdapter expandAdapter;

	ExpandableListView eListView;

	/**
	 * Three "yyyy-MM-dd" keys, from two days ago through today, which also serve as the loader's
	 * dates.
	 */
	private String[] dataStrings = new String[3];

	List<Model_KaoQinRecord> attendanceRecordList;

	public void getData() {
		showProgress();
		dataStrings[0] = getTodayDate(-2);
		dataStrings[1] = getTodayDate(-1);
		dataStrings[2] = getTodayDate(0);
		for (int i = 0; i < dataStrings.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("group_text", dataStrings[i]);
			groupData.add(item);
		}

		AttendanceLoader loader = new AttendanceLoader();
		// The loader gets this same array reference, so the dates it queries match the group keys
		// exactly.
		loader.dates = dataStrings;
		loader.refreshHandler = new RefreshCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void refresh(Object result) {
				hideProgress();
				if (result == null) {
					// 加载失败时显示状态
					showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
				} else {
					attendanceRecordList = (List<Model_KaoQinRecord>) result;
					// For each group, records whose AttendTime contains that group's date go into
					// its list; empty lists are added too, which keeps childData aligned with
					// groupData.
					for (int i = 0; i < groupData.size(); i++) {
						List<Map<String, String>> items = new ArrayList<Map<String, String>>();
						for (Model_KaoQinRecord attendAnceRecord : attendanceRecordList) {

							if (attendAnceRecord.AttendTime.contains(groupData.get(i).get("group_text"))) {
								Map<String, String> mapitem = new HashMap<String, String>();
								mapitem.put("child_text1", attendAnceRecord.AttendTime);
								mapitem.put("child_text2", attendAnceRecord.AttendLocation);
								items.add(mapitem);
							}
						}
						childData.add(items);

					}
					// expandAdapter is created in onCreate once getData returns, and is attached
					// here only after childData is filled.
					eListView.setAdapter(expandAdapter);
					// 点击子Item
					eListView.setOnChildClickListener(CMP_CheckTimeChoose_Activity.this);
					eListView.setGroupIndicator(null);
				}
			}
		};
		loader.start();
	}

	public String getTodayDate(int d) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, d);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		String month2 = month + "";
		String day2 = day + "";
		// Uses the same "yyyy-MM-dd" format as the call-record screen, padding by a numeric check:
		// month 9 becomes "09" and month 11 stays "11".
		return year + "-" + (month < 10 ? "0" + month : month2) + "-" + (day < 10 ? "0" + day : day2);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		
		// 返回所选签到记录
		Intent intent = new Intent();
		// Each row holds only a time and a location, so those are the two extras returned.
		intent.putExtra("checkTime", childData.get(groupPosition).get(childPosition).get("child_text1"));
		intent.putExtra("checkLocation", childData.get(groupPosition).get(childPosition).get("child_text2"));
		CMP_CheckTimeChoose_Activity.this.setResult(RESULT_OK, intent);
		CMP_CheckTimeChoose_Activity.this.finish();
		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("选择签到时间");
		setLayout(R.layout.cmp_crm_expandablelist_layout);
		getData();
		eListView = (ExpandableListView) findViewById(R.id.expandable_list);
		// 数据加载完成后再设置给列表
		expandAdapter = new CheckTimeAdapter(CMP_CheckTimeChoose_Activity.this, this);
	}
}
