/*
 * Name, sort letter and title go through getters and setters, while photoUrl, UserGuid and userMap
 * are public; getPhoto just returns photoUrl.
 */
package com.quaralia.mobileoa.model;

import java.util.HashMap;

/**
 * 通讯录按字母排序的一行：姓名、首字母（A-Z 或 #）、部门与职务、头像地址及原始人员数据。
 */
public class MOASortModel {
    private String name;
    private String sortLetters;
    private String title;
    public String photoUrl;
    public String UserGuid;
    public HashMap<String, Object> userMap;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }

    /** 部门与职务，以空格连接，空的一项略去。 */
    public void setTitle(String ouName, String title) {
        // trim drops the joining space when one part is empty: ("Office", "") gives "Office" and
        // ("", "Head") gives "Head", while ("Office", "Head") gives "Office Head".
        this.title = (ouName + " " + title).trim();
    }

    public String getTitle() { return title; }
    public String getPhoto() { return photoUrl; }
}
