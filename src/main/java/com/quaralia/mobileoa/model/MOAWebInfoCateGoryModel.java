/*
 * A category's guid, name and parent guid as public strings; no logic.
 */
package com.quaralia.mobileoa.model;

/**
 * 资讯分类（CategoryList[].CategoryInfo）。
 */
public class MOAWebInfoCateGoryModel {
    public String CateGoryGuid;
    public String CateGoryName;
    public String ParentCateGoryGuid;
}
