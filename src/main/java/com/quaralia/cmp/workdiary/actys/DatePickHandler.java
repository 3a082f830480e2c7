/*
 * Turns a date picked in the date picker into a whole-week move of the main page's calendar; only
 * message code 0 is handled, and any exception is printed and swallowed.
 */
package com.quaralia.cmp.workdiary.actys;

import android.os.Handler;
import android.os.Message;

import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.frame.core.date.DateUtil;

class DatePickHandler extends Handler {
	final WorkAuditMainActivity activity;

	DatePickHandler(WorkAuditMainActivity workAuditMainActivity) {
		activity = workAuditMainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			try {
				String date = msg.obj.toString();
				int t = DiaryUtils.diffWeeks(DateUtil.format(
						activity.calendar.getTime(), "yyyy-MM-dd"), date);
				// The same week gives zero, so nothing reloads; otherwise each week of difference
				// moves the calendar seven days.
				if (t != 0)
					activity.updateData(1 * 7 * t);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
