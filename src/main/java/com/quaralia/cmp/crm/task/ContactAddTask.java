package com.quaralia.cmp.crm.task;

import com.google.gson.Gson;
import com.quaralia.cmp.crm.model.CrmInfoModel;

/**
 * Adds the contact param (UserName, Sex, Tel, Mobilephone1, Mobilephone2) to the customer cusId; the
 * result is the reply text, or null.
 */
public class ContactAddTask extends CrmTask {
	public String cusId;
	public CrmInfoModel param;

	@Override
	public Object execute() {
		return call("AddContact", "CusGuid", cusId, "Contact", new Gson().toJson(param));
	}
}
