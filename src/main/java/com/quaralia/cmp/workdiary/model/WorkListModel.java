/*
 * CheckWorkSJ holds the approved hours; when it is empty the audit view shows GongZuoSJ instead.
 * IsExtraWork "1" marks overtime.
 */
package com.quaralia.cmp.workdiary.model;

/**
 * 日志的一条工作内容（GongZuoRZDetails 的一行）。
 */
public class WorkListModel {
	public String RZDetailRowGuid = "", ContentType = "", GZDWorkType = "", GZDWorkTypeName = "";
	public String ProjectGuid = "", ProjectName = "", MissionGuid = "", MissionName = "", CompletePercent = "";
	public String GongZuoSJ = "", GongZuoNR = "", IsExtraWork = "", IsPrivateWork = "", CheckWorkSJ = "";
}
