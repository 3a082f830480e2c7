/*
 * Pairs a group's guid with its name; it has no behavior beyond the fields.
 */
package com.quaralia.mobileoa.model;

/**
 * 我的地址簿分组（GroupList[].GroupInfo）。
 */
public class MOAMyAddressGroupModel {
    public String GroupGuid;
    public String GroupName;
}
