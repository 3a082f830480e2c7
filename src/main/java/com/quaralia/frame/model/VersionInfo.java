package com.quaralia.frame.model;

/**
 * 版本信息, read from the platform's version file by VersionTask.
 */
public class VersionInfo {
    public String version;
    public String updateTitle;
    public String confirmTitle;
    public String updateTime;
    public String must;
    public String updateUrl;
    public String updateInfo;
}
