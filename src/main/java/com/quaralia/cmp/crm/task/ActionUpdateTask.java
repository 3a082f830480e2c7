package com.quaralia.cmp.crm.task;

/**
 * Saves the changes of the CRM action actionDetail.RowGuid; the result as for ActionInsertTask.
 */
public class ActionUpdateTask extends ActionInsertTask {
	@Override
	String method() {
		return "UpdateAction";
	}
}
