/*
 * Holds one message's header, body and attachment list as public fields. It is Serializable so it
 * can go in an intent extra, and that only works because the attachment model is Serializable as
 * well.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 邮件详情（UserArea）；回复、转发时作为 detailInfo 传给写邮件界面。attachList 在没有附件时为 null。
 */
public class MOAEmailDetailModel implements Serializable {
    public String Subject;
    public String FROMDISPNAME;
    public String ToUserDispNameList;
    public String ChaoSongUserDispNameList;
    public String SecretUserDispNameList;
    public String SENDTIME;
    public String MailContent;
    public String NeedTaskMonitor;
    public List<MOAEmailAttachModel> attachList;
}
