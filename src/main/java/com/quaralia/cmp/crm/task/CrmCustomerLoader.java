package com.quaralia.cmp.crm.task;

/**
 * A page of the CRM customers (dtCustomer) whose name or contact holds keyword.
 */
public class CrmCustomerLoader extends CrmActionLoader {
	@Override
	String method() {
		return "GetCustomerList";
	}
}
