/*
 * One model serves three different lists, so any single reply fills only some of the fields and
 * the rest stay "".
 */
package com.quaralia.cmp.workdiary.model;

/**
 * 一天的日志（填写周）、一天的审核统计（审核周）或一个待审人员（人员审核），字段同接口的 Items 行。
 */
public class WorkLogModel {
	public String RZRowGuid = "", RZStatus = "", RZPerson = "";
	public String CheckStatus = "", CheckUserCount = "", UnCheckUserCount = "", UnAddUserCount = "", BuTianUserCount = "",
			CheckUserList = "", UnCheckUserList = "";
	public String UserGuid = "", UserName = "", Flag = "", IsCheck = "", RZGuid = "";
}
