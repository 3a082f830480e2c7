/*
 * Serializable, so it can travel as the report intent extra between the list, detail and writing
 * screens.
 */
package com.quaralia.cmp.zeroreport.model;

import java.io.Serializable;

/**
 * 日报列表中的一天（ReportList 的一项）：IsNullProblem "1" 为零报告，Status "1" 为已办结；未填的日期各项为空。
 */
public class ZReport_UserView_Model implements Serializable {
	public String RowGuid = "";
	public String RecordData = "";
	public String IsNullProblem = "";
	public String Status = "";
}
