/*
 * One comment: the author's guid and name, department, text and time, all as public strings.
 */
package com.quaralia.mobileoa.model;

/**
 * 资讯评论（FeedBackList[].FeedBackInfo）。
 */
public class MOAWebInfoFeedBackModel {
    public String UserGuid;
    public String DISPNAME;
    public String OUName;
    public String Content;
    public String BackTime;
}
