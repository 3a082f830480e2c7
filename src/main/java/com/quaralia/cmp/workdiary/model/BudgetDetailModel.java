/*
 * Fields are filled by matching their names, so renaming a field stops it from being filled. Each
 * field defaults to "".
 */
package com.quaralia.cmp.workdiary.model;

/**
 * 预算明细。DiaryUtils.parseXmlList 按声明的字段名填充。
 */
public class BudgetDetailModel {
	public String ShowName = "", BackName = "", BudgetGuid = "", BudgetDetailGuid = "", GrantGuid = "", ProjectGuid = "",
			ProjectName = "", CCGuid = "";
}
