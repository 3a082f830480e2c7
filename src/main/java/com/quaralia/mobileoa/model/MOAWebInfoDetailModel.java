package com.quaralia.mobileoa.model;

import java.util.List;

/**
 * 资讯详情（UserArea）：infoProperty 为 "link" 时显示 LinkUrl 页面，为 "attach" 时只有附件。
 * attachList 在没有附件时为 null。
 */
public class MOAWebInfoDetailModel {
    public String title;
    public String InfoDate;
    public String PublishOU;
    public String Content;
    public String infoProperty;
    public String LinkUrl;
    public List<MOAWebInfolAttachModel> attachList;
}
