/*
 * Public strings for one department, linked to its parent by ParentOUGuid; the child flags and
 * order number stay text.
 */
package com.quaralia.mobileoa.model;

/**
 * 部门信息（OuList[].OuInfo）。
 */
public class MOAOUModel {
    public String OUGuid;
    public String OUName;
    public String ParentOUGuid;
    public String HasChildOu;
    public String HasChildUser;
    public String OrderNum;
    public String NamePYShou;
    public String Mark;
}
