/*
 * One to-do row as six public strings; the handle flag and the date are text, not booleans or
 * dates.
 */
package com.quaralia.mobileoa.model;

/**
 * 待办/已办列表项（HandleList[].Handle、SZZXList[].SZZXInfo）。
 */
public class MOATodoHandleModel {
    public String MessageItemGuid;
    public String Title;
    public String ClientIdentifier;
    public String CanHanle;
    public String SendUserName;
    public String SendDate;
}
