/*
 * One cost row, filled by field name and shown in the audit view. Every field defaults to "", so
 * empty checks need no null test.
 */
package com.quaralia.cmp.workdiary.model;

/**
 * 当日费用的一行。
 */
public class DRFYListModel {
	public String FYRowGuid = "", BXType = "", BXTypeCode = "", BXMoney = "", FaShengDi = "", FaShengDiCode = "";
	public String Remarks = "", KMnum = "", CCGuid = "";
	public String BudgetName = "", BudgetGuid = "", BudgetDetailGuid = "", BudgetGrantGuid = "", BudgetProjectGuid = "";
}
