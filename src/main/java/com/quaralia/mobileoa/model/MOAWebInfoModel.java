/*
 * One news row as public strings; the read flag is text, not a boolean.
 */
package com.quaralia.mobileoa.model;

/**
 * 资讯列表项（WebInfoList[].WebInfo）；IsRead "1" 为已读。
 */
public class MOAWebInfoModel {
    public String InfoGuid;
    public String Title;
    public String InfoDate;
    public String PublishOU;
    public String IsRead;
}
