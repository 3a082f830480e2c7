/*
 * Two public strings, a guid and a display name, with no logic.
 */
package com.quaralia.mobileoa.model;

/**
 * 我的地址簿成员（UserList[].UserInfo）。
 */
public class MOAMyAddressBookModel {
    public String ObjectGuid;
    public String ObjectName;
}
