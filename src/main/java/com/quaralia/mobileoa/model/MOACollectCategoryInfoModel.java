/*
 * Carries a category's guid, name, description and parent guid as public strings, with no logic.
 */
package com.quaralia.mobileoa.model;

/**
 * 收藏夹分类（CategoryList[].CategoryInfo）。
 */
public class MOACollectCategoryInfoModel {
    public String CateGoryGuid;
    public String CateGoryName;
    public String CategoryDes;
    public String ParentCategoryGuid;
}
