package com.quaralia.frame.core.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatDate(Date date, String pattern) { return format(date, pattern); }

	/**
	 * A server time such as "2016-03-01 08:05:09" (or "2016/3/1 8:05:09") as "yyyy-MM-dd HH:mm";
	 * text of another form is returned as it is.
	 */
	public static String formatDate(String dateTime) {
		Date d = parseServerTime(dateTime);
		return d == null ? dateTime : format(d, "yyyy-MM-dd HH:mm");
	}

	/**
	 * A server time as "HH:mm"; text of another form is returned as it is.
	 */
	public static String formatTime(String dateTime) {
		Date d = parseServerTime(dateTime);
		return d == null ? dateTime : format(d, "HH:mm");
	}

	/** The weekday as one character, 日 for Sunday. */
	public static String getWeekDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 5 gives "05". */
	public static String padZero(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	public static String padTwoDigits(int n) { return padZero(n); }

	/** Null when the text does not match the pattern. */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date parseServerTime(String text) {
		Date d = parseDate(text.replace('/', '-'), "yyyy-MM-dd HH:mm:ss");
		return d != null ? d : parseDate(text.replace('/', '-'), "yyyy-MM-dd HH:mm");
	}
}
