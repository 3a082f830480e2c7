package com.quaralia.frame.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.date.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class DialogUtil {

	/**
	 * A dialog with 确定 and 取消; a null listener just closes the dialog.
	 */
	public static void showConfirm(Context context, String title, String message, boolean cancelable,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	public static void showConfirmDialog(Context context, String title, String message, boolean cancelable,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		showConfirm(context, title, message, cancelable, ok, cancel);
	}

	public static void showDialog(Context context, String title, String message, boolean cancelable,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		showConfirm(context, title, message, cancelable, ok, cancel);
	}

	public static void showListDialog(Context context, String title, boolean cancelable, String[] items,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable).setItems(items, listener).show();
	}

	/**
	 * A date picker that starts on the given "yyyy-MM-dd" date, or today when it is null.
	 */
	public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener, String date) {
		Calendar c = Calendar.getInstance();
		Date d = date == null ? null : DateUtil.parseDate(date, "yyyy-MM-dd");
		if (d != null) {
			c.setTime(d);
		}
		new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}

	public static void showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener, String date) {
		showDatePicker(context, listener, date);
	}

	/**
	 * Picks a date, starting from the one the view shows, and puts it in the view as "yyyy-MM-dd".
	 */
	public static void showDateDialog(Activity activity, final TextView view) {
		showDatePicker(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				view.setText(year + "-" + DateUtil.padZero(month + 1) + "-" + DateUtil.padZero(day));
			}
		}, view.getText().toString());
	}

	/**
	 * True, after a toast of the message, when the view holds no text but blanks.
	 */
	public static boolean showIfEmpty(TextView view, String message) {
		if (view.getText().toString().trim().length() == 0) {
			ToastUtils.showToast(view.getContext(), message);
			return true;
		}
		return false;
	}

	public static boolean checkEmpty(TextView view, String message) {
		return showIfEmpty(view, message);
	}
}
