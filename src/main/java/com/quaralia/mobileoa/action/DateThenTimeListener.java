/*
 * Second step of the date-then-time picker. When a date is chosen, it builds a Calendar for that
 * day and opens a 24-hour time dialog whose TimeSetListener finishes the value and writes it to
 * the views. The one-element flag array is shared with ScheduleUtil.showDateTimePicker, so the
 * time dialog opens at most once per picker.
 */
package com.quaralia.mobileoa.action;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

final class DateThenTimeListener implements DatePickerDialog.OnDateSetListener {
	final boolean timePickerShown[];
	final Context context;
	final View view[];
	final Calendar calendar;

	DateThenTimeListener(boolean[] timePickerShown, Context context,
			View[] view, Calendar calendar) {
		this.timePickerShown = timePickerShown;
		this.context = context;
		this.view = view;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		final Calendar myCalendar = Calendar.getInstance();
		// The month arrives zero-based from the DatePicker, which matches Calendar's own
		// numbering, so it is passed through unchanged; hour and minute stay at the current time
		// until TimeSetListener overwrites them.
		myCalendar.set(year, month, dayOfMonth);
		if (!timePickerShown[0]) {
			timePickerShown[0] = true;
			TimePickerDialog pickerDialog = new TimePickerDialog(context,
					new TimeSetListener(this, myCalendar), calendar
							.get(Calendar.HOUR_OF_DAY), calendar
							.get(Calendar.MINUTE), true);
			pickerDialog.setTitle("选择时间");
			pickerDialog.show();
		}
	}
}
