/*
 * Four public strings for one reply: the sender's guid and name, the text and the time.
 */
package com.quaralia.mobileoa.model;

/**
 * 邮件反馈（FeedBackList[].FeedBackInfo）。
 */
public class MOAEmailFeedBackModel {
    public String UserGuid;
    public String DISPNAME;
    public String Content;
    public String BackTime;
}
