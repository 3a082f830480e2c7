/*
 * A fresh instance holds empty strings rather than null.
 */
package com.quaralia.mobileoa.model;

/**
 * 办理提交时的一个目标步骤及其处理人 guid（以 ";" 分隔）。
 */
public class MOADealTargetActivityModel {
    public String ActivityGuid = "";
    public String HandlePerson = "";
}
