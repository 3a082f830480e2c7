package com.quaralia.mobileim.model;

/**
 * 群成员：memberid 为成员的 SequenceId，ismanager "1" 为管理员。
 */
public class IMGroupMemberModel {
    public String memberid;
    public String name;
    public String ismanager;
}
