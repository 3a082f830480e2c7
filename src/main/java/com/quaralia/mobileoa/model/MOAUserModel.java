/*
 * Holds one person as 22 public String fields with no logic. Each field name is the key that fills
 * it, so renaming a field changes which key feeds it. A field of a non-String type would break the
 * rule in the class comment.
 */
package com.quaralia.mobileoa.model;

/**
 * 人员信息，字段名与接口 UserList[].UserInfo 的键一致。所有字段须为 String（OuUserSyncManager.toUserModel 按反射赋值）。
 */
public class MOAUserModel {
    public String UserGuid;
    public String LoginID;
    public String DisplayName;
    public String OUGuid;
    public String OrderNumber;
    public String Title;
    public String TelephoneOffice;
    public String TelephoneHome;
    public String Mobile;
    public String Email;
    public String Sex;
    public String Fax;
    public String PostalAddress;
    public String PostalCode;
    public String PhotoUrl;
    public String Description;
    public String ShortMobile;
    public String QQNumber;
    public String NTXExtNumber;
    public String NamePYShou;
    public String SequenceId;
    public String Mark;
}
