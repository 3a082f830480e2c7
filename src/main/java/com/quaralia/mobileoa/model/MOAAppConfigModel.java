package com.quaralia.mobileoa.model;

/**
 * 应用模块配置（androidphone.xml 中的一个 module）：type "1"/"2" 本应用界面，"3" 其他应用；params 为 JSON 文本；configValue 为当前用户的开关。
 */
public class MOAAppConfigModel {
    public String moduleId;
    public String moduleName;
    public String type;
    public String className;
    public String params;
    public String packageName;
    public String appUrl;
    public String configValue;
}
