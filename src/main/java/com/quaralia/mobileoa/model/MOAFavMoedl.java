/*
 * Serializable, so one favorite can be put in an intent extra or bundle; every field, including
 * the type code and date, is a string.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 收藏项（FavoriteList[].FavoriteInfo）；FavType "1" 邮件，"2" 资讯，RelationGuid 为邮件或资讯的 Guid。
 */
public class MOAFavMoedl implements Serializable {
    public String FavName;
    public String FavType;
    public String FavUrl;
    public String RelationGuid;
    public String FavDate;
}
