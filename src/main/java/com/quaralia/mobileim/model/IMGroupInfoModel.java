/*
 * Holds one group's id, name and type, as read and written by ChatDbHelper.
 */
package com.quaralia.mobileim.model;

/**
 * 群（type "1"）或讨论组（type "2"）。
 */
public class IMGroupInfoModel {
    public String groupid;
    public String groupname;
    public String type;
}
