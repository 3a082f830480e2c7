/*
 * Five public strings for the current step, including the split type and the PDF-sign flag, with
 * no logic.
 */
package com.quaralia.mobileoa.model;

/**
 * 当前步骤信息（Workflowinfo.ActivityInfo）。
 */
public class MOATodoActivityInfoModel {
    public String ActivityDispName;
    public String ActivityGuid;
    public String ActivityName;
    public String SplitType;
    public String CanPDFSign;
}
