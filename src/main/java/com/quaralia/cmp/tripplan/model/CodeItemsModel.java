package com.quaralia.cmp.tripplan.model;

/**
 * 一个代码项（Select_CodeItems_By_CodeName 的 CodeItems 行）。ItemValue 每深一级长两位。
 */
public class CodeItemsModel {
	public String ItemValue = "", ItemText = "", ItemID = "", CodeID = "", CodeName = "";
}
