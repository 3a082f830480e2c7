/*
 * Date-picker callback that stores the chosen day in the view's tag as yyyy-MM-dd and shows only
 * the year and month in its text as yyyy年MM月; the view must be a TextView.
 */
package com.quaralia.mobileoa.action;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

final class ViewDateSetListener implements DatePickerDialog.OnDateSetListener {
	final View view;

	ViewDateSetListener(View view) {
		this.view = view;
	}

	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		// DatePicker months start at 0, so picking the first month gives 01 in both strings.
		month++;
		view.setTag(year
				+ "-"
				+ (month < 10 ? ("0" + month) : month)
				+ "-"
				+ (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth));
		((TextView) view)
				.setText(year
						+ "年"
						+ (month < 10 ? ("0" + month) : month)
						+ "月");
	}
}
