package com.quaralia.cmp.crm.model;

/**
 * One row of the CRM lists (DtAction, dtCustomer, DtContact) and the form of a new customer or contact.
 */
public class CrmInfoModel {
	public String RowGuid;
	// 联系人
	public String UserName, Sex, Tel, Mobilephone1, Mobilephone2;
	// 客户
	public String CusType, CusName, ContactName, MobilePhone, LocusID, Address;
	// 相关行动
	public String ActionName, PlanStartTime, PlanFinishTime, ActionType, ActionSate;
}
