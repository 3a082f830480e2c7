package com.quaralia.cmp.crm.task;

import com.google.gson.Gson;
import com.quaralia.cmp.crm.model.CrmInfoModel;

/**
 * Adds the customer param (CusType, CusName, ContactName, MobilePhone, LocusID, Address); the result is
 * the reply text, or null.
 */
public class CustomerAddTask extends CrmTask {
	public CrmInfoModel param;

	@Override
	public Object execute() {
		return call("AddCustomer", "Customer", new Gson().toJson(param));
	}
}
