/*
 * A plain holder of public strings with no logic; even the sign flag and time are strings.
 */
package com.quaralia.mobileoa.model;

/**
 * 邮件签收信息（SignList[].SignInfo）：收件人、是否签收（"1" 已签收）及签收时间。
 */
public class MOAEmailSignModel {
    public String UserGuid;
    public String DISPNAME;
    public String IsSign;
    public String SignTime;
}
