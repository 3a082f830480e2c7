/*
 * One row of a mail list as public strings; the box, read and sign fields hold text codes, not
 * numbers or booleans.
 */
package com.quaralia.mobileoa.model;

/**
 * 邮件列表项（MailList[].MailInfo）：BoxType 为所在邮箱（100000 收件箱，100001 发件箱），IsRead、IsSign 为 "1" 时已读、已签收。
 */
public class MOAEmailModel {
    public String MailGuid;
    public String Subject;
    public String FROMDISPNAME;
    public String ToUserDispNameList;
    public String SENDTIME;
    public String BoxType;
    public String IsRead;
    public String IsSign;
}
