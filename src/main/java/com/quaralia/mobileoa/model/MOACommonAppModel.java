/*
 * Three public strings with no logic; callers read and set them directly.
 */
package com.quaralia.mobileoa.model;

/**
 * 常用应用：名称、安装包地址与图标地址。
 */
public class MOACommonAppModel {
    public String name;
    public String url;
    public String icon;
}
