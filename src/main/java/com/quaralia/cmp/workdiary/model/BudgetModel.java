/*
 * BudgetDetails has no default and stays null until it is filled, unlike the String fields, which
 * default to "".
 */
package com.quaralia.cmp.workdiary.model;

import java.util.List;

/**
 * 一个预算及其明细。DiaryUtils.parseBudgets 按声明的字段名填充：字段须为 public，除 BudgetDetails 外都是 String。
 */
public class BudgetModel {
	public String ShowName = "", BackName = "", BudgetGuid = "", GrantGuid = "", ProjectGuid = "", ProjectName = "", CCGuid = "";
	public List<BudgetDetailModel> BudgetDetails;
}
