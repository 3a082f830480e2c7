/*
 * One attachment of a report. Both fields default to "", so display code needs no null test.
 */
package com.quaralia.cmp.zeroreport.model;

/**
 * 日报附件（AttachFiles 的一项）
 */
public class AttachFileModel {
	public String AttachGuid = "";
	public String AttachName = "";
}
