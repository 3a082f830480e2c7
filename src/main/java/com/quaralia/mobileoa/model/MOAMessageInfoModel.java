/*
 * One reminder as six public strings; the date stays text and is not parsed here.
 */
package com.quaralia.mobileoa.model;

/**
 * 系统提醒（SystemMessage.InfoList[].Info）。
 */
public class MOAMessageInfoModel {
    public String MessageItemGuid;
    public String MessageType;
    public String Title;
    public String Content;
    public String GenerateDate;
    public String SenderName;
}
