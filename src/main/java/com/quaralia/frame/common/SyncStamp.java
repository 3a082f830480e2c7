/*
 * Two calls on the same day return equal strings; a differing stored stamp means a new day.
 */
package com.quaralia.frame.common;

import com.quaralia.frame.core.date.DateUtil;

import java.util.Date;

/**
 * 通讯录同步标记：当天的日期。标记变化（新的一天）时主界面重新同步通讯录。
 */
public class SyncStamp {

    public static String getCurrent() {
        return DateUtil.format(new Date(), "yyyy-MM-dd");
    }
}
