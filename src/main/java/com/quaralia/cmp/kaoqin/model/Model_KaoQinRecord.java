package com.quaralia.cmp.kaoqin.model;

/**
 * An attendance check-in (考勤记录): time and place, as GetWorkAttendanceRecord returns them.
 */
public class Model_KaoQinRecord {
	public String AttendTime, AttendLocation;
}
