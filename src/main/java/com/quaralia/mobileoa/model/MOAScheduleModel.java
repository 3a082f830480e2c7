/*
 * Ten public strings with no logic. It is Serializable so one schedule can be put in an intent
 * extra; times, importance and the notice flag all stay text.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 日程，字段名与接口 ScheduleList[].ScheduleInfo 的键一致；编辑界面以 extra "schedule" 传入。
 */
public class MOAScheduleModel implements Serializable {
    public String ActivityID;
    public String Subject;
    public String Location;
    public String Importance;
    public String ActivityDescription;
    public String FromDateTime;
    public String ToDateTime;
    public String TXMobile;
    public String SendTime;
    public String IFNotice;
}
