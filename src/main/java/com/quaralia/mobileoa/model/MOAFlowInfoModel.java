/*
 * One step of a flow's history: the step, the handler, the time and the opinion, all as strings.
 */
package com.quaralia.mobileoa.model;

/**
 * 流转记录（FlowInfoLst[].FlowInfo）。
 */
public class MOAFlowInfoModel {
    public String ActivityName;
    public String HandleUserName;
    public String HandleDateTime;
    public String Opinion;
}
