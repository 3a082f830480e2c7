/*
 * File name, download address, big-file flag and length, all kept as strings.
 */
package com.quaralia.mobileoa.model;

/**
 * 资讯附件（AttachList[].AttachInfo）。
 */
public class MOAWebInfolAttachModel {
    public String AttFileName;
    public String DownLoadUrl;
    public String isBigFile;
    public String AttachLength;
}
