/*
 * Final step of the date-then-time picker. It sets the chosen hour and minute on the Calendar that
 * already holds the picked day, formats it as yyyy年MM月dd日 HH:mm, and writes that text to every
 * view in DateThenTimeListener's array.
 */
package com.quaralia.mobileoa.action;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quaralia.frame.core.date.DateUtil;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final DateThenTimeListener dateListener;
	final Calendar calendar;

	TimeSetListener(DateThenTimeListener dateListener, Calendar myCalendar) {
		this.dateListener = dateListener;
		calendar = myCalendar;
	}

	@Override
	public void onTimeSet(TimePicker dp, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		// 格式化输出选择的日期时间
		String labelStr = DateUtil.format(calendar.getTime(),
				"yyyy年MM月dd日 HH:mm");
		// Every view gets the same label and must be a TextView.
		for (View v : dateListener.view) {
			((TextView) v).setText(labelStr);// 把选定完整时间显示到相应控件
		}
	}
}
