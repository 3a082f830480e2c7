package com.quaralia.mobileoa.action;

/**
 * The kind of form of the to-do item being handled: its GWType ("" for an ordinary form, or a
 * special form such as "会议审批"), set by the to-do detail screen and read when it is handled.
 */
public class MOAWorkflowType {
    public static String FORM_NAME = "";
}
