package com.quaralia.cmp.crm.task;

import com.google.gson.Gson;
import com.quaralia.cmp.crm.model.ActionDetailModel;

/**
 * Saves a new CRM action; the result is the reply text (ReturnInfo Status "True" on success), or null.
 */
public class ActionInsertTask extends CrmTask {
	public ActionDetailModel actionDetail;

	String method() {
		return "InsertAction";
	}

	@Override
	public Object execute() {
		return call(method(), "ActionDetail", new Gson().toJson(actionDetail));
	}
}
