package com.quaralia.cmp.crm.model;

import java.io.Serializable;

/**
 * A CRM action (相关行动) as the editor fills it: type, action and state hold code ItemValues, the plan
 * times "yyyy-MM-dd HH:mm", ContactGuids and ContactNames "a;b;".
 */
public class ActionDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String RowGuid, ActionType, ActionName, Action, ActionSate, PlanStartTime, PlanFinishTime;
	public String CusGuid, CusName, ContactGuids, ContactNames;
	public String CallStartTime, CallDuration, CallPhoneNumber, CallType;
	public String RealStartTime, RealFinishTime, RealStartLocation, RealFinishLocation, Decription;
}
