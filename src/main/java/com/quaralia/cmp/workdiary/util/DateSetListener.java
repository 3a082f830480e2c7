package com.quaralia.cmp.workdiary.util;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;

/**
 * 日期变动监听器
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final Handler handler;

	DateSetListener(Handler hh) {
		this.handler = hh;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month, int day) {
		// DatePicker months are zero-based, hence the +1. Month and day are zero-padded like the shown dates.
		String dateResult = String.format("%d-%02d-%02d", year, month + 1, day);
		Message msg = handler.obtainMessage();
		// what is always 0, so the handler receives every picked date under that code.
		msg.what = 0;
		msg.obj = dateResult;
		handler.sendMessage(msg);
	}
}
