package com.quaralia.cmp.loginchangeapply.model;

/**
 * A login-style change application, as GetChangedInfo_V6 lists them (InfoList[].Info). Status "1"
 * 已处理, "0" 正在处理, else 未处理.
 */
public class CMPApplyInfoModel {
	public String StartDate, EndDate, Reason, Status = "";
}
