package com.quaralia.cmp.crm.model;

/**
 * A call of the device's call log: cached name, number, duration in minutes, type (1 in, 2 out) and
 * start time "yyyy-MM-dd HH:mm:ss".
 */
public class CallRecordModel {
	public String name, number, duration, type, time;
}
