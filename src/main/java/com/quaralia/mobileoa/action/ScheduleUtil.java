/*
 * Static helpers for the schedule screens, and no state is kept between calls. They compare and
 * range-check date strings by stripping separators and reading the rest as numbers, and look up a
 * user's phone number in the local MOA_User table. They also parse a schedule list out of a Gson
 * response and normalize separator-delimited digit strings. The last group opens date or
 * date-then-time pickers whose listeners write the chosen value back into views.
 */
package com.quaralia.mobileoa.action;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quaralia.frame.core.data.DatabaseHelper;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.mobileoa.model.MOAScheduleModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ScheduleUtil {
	/**
	 * 比较两个字符串时间大小
	 * 
	 * @return date1大于date2 返回1 其余返回-1，解析失败返回0
	 */
	public static int compareDateTimes(String date1, String date2) {
		// Stays 0 only when a string cannot be read as a long, for example when a letter is left
		// over or there are more than 19 digits.
		int ret = 0;
		try {
			// 去除字符串中的日期、时间分隔符
			String date_1 = date1.replaceAll("-", "").replace(":", "")
					.replace(" ", "");
			// Both strings need the same layout: yyyy-MM-dd HH:mm becomes the 12-digit number
			// yyyyMMddHHmm, and numeric order then equals time order; equal values give -1, not 0.
			String date_2 = date2.replaceAll("-", "").replace(":", "")
					.replace(" ", "");
			// 比较
			ret = Long.parseLong(date_1) - Long.parseLong(date_2) > 0 ? 1 : -1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取用户电话号码
	 */
	public static String getUserContactNumber(String acceptUserGuid) {
		String number = "";
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		Cursor c = db
				.rawQuery(
						"select Mobile,TelephoneHome,TelephoneOffice from MOA_User where UserGuid= ?",
						new String[] { acceptUserGuid });
		// Only the first matching row is read, and the first non-empty of mobile, home and office
		// phone wins; no row, or all three columns empty, leaves the empty string.
		if (c.moveToNext()) {
			if (!TextUtils.isEmpty(c.getString(0))) {
				number = c.getString(0);
			} else if (!TextUtils.isEmpty(c.getString(1))) {
				number = c.getString(1);
			} else if (!TextUtils.isEmpty(c.getString(2))) {
				number = c.getString(2);
			}
		}
		c.close();
		return number;
	}

	/**
	 * 根据返回的结果解析日程的信息
	 * 
	 * @param obj
	 */
	public static List<MOAScheduleModel> parseScheduleList(Object obj) {
		List<MOAScheduleModel> schedules = new ArrayList<MOAScheduleModel>();
		try {
			JsonObject dataObject = (JsonObject) obj;
			JsonObject userAreaObject = dataObject.getAsJsonObject("UserArea");

			// The list is parsed only when ScheduleList is a JSON array, and any other shape
			// leaves the empty list. A missing UserArea or ScheduleList throws inside the try and
			// also yields an empty list.
			if (userAreaObject.get("ScheduleList").getClass() == JsonArray.class) {
				JsonArray recvScheduleArray = userAreaObject
						.getAsJsonArray("ScheduleList");
				schedules = JsonListParser.parseList(recvScheduleArray,
						MOAScheduleModel.class, "ScheduleInfo");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return schedules;
	}

	/**
	 * 过滤出单日发生的日程
	 */
	public static List<MOAScheduleModel> filterSchedulesByDate(
			List<MOAScheduleModel> recvList, String currentDate) {
		List<MOAScheduleModel> result = new ArrayList<MOAScheduleModel>();

		// Input order is kept, and each schedule is tested on the date parts of its start and end
		// through isDateInRange.
		for (MOAScheduleModel schedule : recvList) {
			if (isDateInRange(schedule.FromDateTime, schedule.ToDateTime,
					currentDate)) {
				result.add(schedule);
			}
		}

		return result;
	}

	/**
	 * 格式化日期样式
	 */
	public static String toDashedDate(String dateString) {
		// Turns a yyyy年MM月dd日 label into yyyy-MM-dd by swapping the year and month markers for
		// dashes and dropping the day marker.
		return dateString.replace("年", "-").replace("月", "-").replace("日", "");
	}

	/**
	 * 格式化成分号分割字符串
	 */
	public static String normalizeSeparators(String value) {
		// Trimming first keeps outer whitespace from turning into leading or trailing semicolons.
		String normalize = value.trim();
		char[] valueChars = normalize.toCharArray();
		// 将分隔符（非数字）转换成分号
		for (int i = 0; i < valueChars.length; i++) {
			if (!Pattern.compile("[0-9]*").matcher(
					String.valueOf(valueChars[i])).matches()) {
				// replace swaps every occurrence of that character at once, so for example 12, 34
				// becomes 12;;34 here, before the collapse below.
				normalize = normalize.replace(String.valueOf(valueChars[i]),
						";");
			}
		}
		// 将重复的分号转换成一个分号
		while (normalize.contains(";;")) {
			// Repeats until no pair remains, so 12;;34 ends as 12;34; a leading or trailing
			// separator such as in 12, still leaves one semicolon at that end.
			normalize = normalize.replaceAll(";;", ";");
		}
		// A value made only of separators collapses to a lone semicolon, which is returned as
		// empty.
		if (";".equals(normalize)) {
			normalize = "";
		}
		return normalize;
	}

	/**
	 * 判断日期是否在日期范围内
	 */
	public static boolean isDateInRange(String fromDate, String toDate,
			String currentDate) {
		boolean isInRange = false;
		try {
			// 跳过时间部分
			long from = Long.parseLong(fromDate.split(" ")[0].replaceAll("-",
					""));
			long to = Long
					.parseLong(toDate.split(" ")[0].replaceAll("-", ""));
			long current = Long.parseLong(currentDate.split(" ")[0]
					.replaceAll("-", ""));

			// Both bounds are inclusive. With yyyy-MM-dd inputs the numbers are yyyyMMdd, so
			// numeric order matches calendar order, and any unparsable string makes the result
			// false.
			isInRange = current <= to && current >= from;
		} catch (NumberFormatException e) {
			Log.e("Schedule", "date format error");
			e.printStackTrace();
		}
		return isInRange;
	}

	/**
	 * 显示日期选择对话框
	 */
	public static void showDatePicker(Context context, View view, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// ViewDateSetListener writes the chosen day into the view's tag and its year and month
		// into the text.
		DatePickerDialog pickerDialog = new DatePickerDialog(context,
				new ViewDateSetListener(view), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		pickerDialog.setTitle("选择日期");
		pickerDialog.show();
	}

	/**
	 * 显示日期、时间选择对话框
	 */
	public static void showDateTimePicker(Context context, View view[],
			Date date) {
		final Calendar calendar = Calendar.getInstance();
		// A one-element array lets DateThenTimeListener flip a flag shared with this call, which
		// keeps the time dialog to a single showing.
		final boolean timePickerShown[] = new boolean[] { false };
		calendar.setTime(date);
		// calendar supplies both the initial date here and the default hour and minute of the
		// later time dialog.
		DatePickerDialog pickerDialog = new DatePickerDialog(context,
				new DateThenTimeListener(timePickerShown, context, view,
						calendar), calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		pickerDialog.setTitle("选择日期");
		pickerDialog.show();
	}

	public static void shiftMonthLabel(TextView monthView, String monthlabel,
			boolean dir) {
		// Only the first two dash-separated parts are read, so yyyy-MM and yyyy-MM-dd labels both
		// work; dir true moves forward a month, and false moves back.
		String[] yearOfMonth = monthlabel.split("-");
		int year = Integer.parseInt(yearOfMonth[0]);
		int month = Integer.parseInt(yearOfMonth[1]);
		if (dir) {
			// next
			if (month == 12) {
				year++;
				month = 1;
			} else {
				month++;
			}
		} else {
			// pre
			if (month == 1) {
				year--;
				month = 12;
			} else {
				month--;
			}
		}
		// Going forward from month 12 yields year plus one and month 01, so the tag reads
		// (year+1)-01-01 and the text (year+1)年01月; the tag always points at the first day of the
		// month.
		monthView.setTag(year + "-" + (month < 10 ? ("0" + month) : month)
				+ "-01");
		monthView.setText(year + "年"
				+ (month < 10 ? ("0" + month) : month) + "月");
	}
}
