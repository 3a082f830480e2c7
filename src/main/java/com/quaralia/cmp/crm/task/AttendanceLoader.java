package com.quaralia.cmp.crm.task;

import com.quaralia.cmp.kaoqin.checkin.AttendanceRecordTask;
import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.frame.core.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's attendance check-ins on each of dates (yyyy-MM-dd), read as the attendance module reads a day.
 */
public class AttendanceLoader extends BaseTask {
	public String[] dates;

	@SuppressWarnings("unchecked")
	@Override
	public Object execute() {
		List<Model_KaoQinRecord> records = new ArrayList<Model_KaoQinRecord>();
		for (String date : dates) {
			AttendanceRecordTask task = new AttendanceRecordTask();
			task.date = date;
			records.addAll((List<Model_KaoQinRecord>) task.execute());
		}
		return records;
	}
}
