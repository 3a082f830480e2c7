package com.quaralia.frame.core.download;

import java.io.Serializable;

/**
 * 一个下载的附件。几组字段是同一项的两个名字，下载管理同时填写：id 与 fileId（下载编号），type 与 tag（分类 TODO、MAIL、
 * CLASSITFY、NETDISK、IM），folderPath 与 saveDir（保存目录），localPath 与 path（本地文件），status 与 downloadState
 * （0 下载中，1 暂停或失败，3 等待，4 完成）。fileSize 为总字节数，size 为已在本地的字节数（均为文本）。
 */
public class AttachFileInfo implements Serializable {
    public long id;
    public long fileId;
    public String url;
    public String fileName;
    public String type;
    public String tag;
    public String folderPath;
    public String saveDir;
    public String localPath;
    public String path;
    public String fileSize;
    public String size;
    public int status;
    public int downloadState;
}
