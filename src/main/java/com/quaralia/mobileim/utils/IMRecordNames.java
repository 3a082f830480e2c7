/*
 * Formats and compares chat message timestamps, and names recordings from the clock.
 * getCurrentTime writes times with seconds, but parse reads only the first 16 characters as
 * "yyyy-MM-dd HH:mm", so seconds count in neither the display nor the gap check. formatTime and
 * needShowTime both depend on parse returning null for short or unparseable text.
 */
package com.quaralia.mobileim.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天记录的时间与文件名：消息时间形如 "yyyy-MM-dd HH:mm:ss"，显示时去掉秒。
 */
public class IMRecordNames {
    /** 相邻两条消息相隔超过该分钟数时，再显示一次时间。 */
    static final int SHOW_TIME_GAP_MINUTES = 5;

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm" 显示为：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早的原样；无法解析时原样返回。
     */
    public static String formatTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        Calendar c = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        c.setTime(date);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // A message from another year comes back unchanged, seconds included.
        if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return time;
        }
        // This is only meaningful within one year, which the check above ensures. For example, now
        // on day 45 and the message on day 44 gives 1, so the result is "昨天 09:30". A message
        // later in the year than now gives a negative number and falls through to "MM-dd HH:mm".
        int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return hm;
        }
        if (days == 1) {
            return "昨天 " + hm;
        }
        return new SimpleDateFormat("MM-dd ", Locale.CHINA).format(date) + hm;
    }

    /** 上一条消息的时间为空、无法解析或早于本条 5 分钟以上时为 true。 */
    public static boolean needShowTime(String msgTime, String lastTime) {
        Date msg = parse(msgTime);
        Date last = parse(lastTime);
        if (msg == null || last == null) {
            return true;
        }
        // The gap limit is 5 * 60 * 1000 = 300000 ms, and exactly five minutes gives false.
        // Because seconds are dropped, 10:00:59 and 10:05:00 read as 10:00 and 10:05, which is not
        // more than the limit, so the time is not shown again.
        return msg.getTime() - last.getTime() > SHOW_TIME_GAP_MINUTES * 60 * 1000L;
    }

    /** 录音文件名（不含扩展名与下划线）。 */
    public static String generateFileName() {
        // There are 17 digits down to the millisecond, so two calls in the same millisecond give
        // the same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    static Date parse(String time) {
        // Text shorter than 16 characters is rejected here, before substring could throw.
        if (time == null || time.length() < 16) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time.substring(0, 16));
        } catch (ParseException e) {
            return null;
        }
    }
}
