/*
 * Holds one entry's guid, name, folder flag and download address as public strings; no logic.
 */
package com.quaralia.mobileoa.model;

/**
 * 网络硬盘文件或文件夹（ChildFilesList[].ChildFilesInfo）；IsFolder "1" 为文件夹。
 */
public class MOANetDiskFileInfoModel {
    public String Guid;
    public String Name;
    public String IsFolder;
    public String DownLoadUrl;
}
