/*
 * Pairs a folder guid with its name as public strings, nothing more.
 */
package com.quaralia.mobileoa.model;

/**
 * 网络硬盘文件夹（FolderList[].FolderInfo）。
 */
public class MOANetDiskFolderInfoModel {
    public String FolderGuid;
    public String FolderName;
}
