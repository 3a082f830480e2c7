/*
 * Serializable so a serialized email detail can carry its attachments; the length and the big-file
 * flag are strings too.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 邮件附件（AttachList[].AttachInfo）。
 */
public class MOAEmailAttachModel implements Serializable {
    public String ATTACHFILENAME;
    public String DownLoadUrl;
    public String isBigFile;
    public String AttachLength;
}
