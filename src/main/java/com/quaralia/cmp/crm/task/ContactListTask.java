package com.quaralia.cmp.crm.task;

/**
 * A page of the CRM contacts (DtContact) whose name or phone holds keyword, of the customer cusGuid
 * when it is set.
 */
public class ContactListTask extends CrmActionLoader {
	@Override
	String method() {
		return "GetContactList";
	}
}
