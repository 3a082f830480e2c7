/*
 * A task that a work entry can be linked to, together with its project. All fields default to "".
 */
package com.quaralia.cmp.workdiary.model;

/**
 * 可关联的任务。
 */
public class MissionInfoModel {
	public String RowGuid = "", MissionName = "", BeginDate = "", FinishDate = "", CompletePercent = "";
	public String ProjectGuid = "", ProjectName = "";
}
