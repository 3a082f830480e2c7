package com.quaralia.cmp.crm.task;

/**
 * A page of the CRM actions (DtAction) whose title or customer holds keyword; page index from 1.
 * The customer and contact loaders ask the same with their own method.
 */
public class CrmActionLoader extends CrmTask {
	public String keyword, cusGuid, pageSize, pageIndex;

	String method() {
		return "GetActionList";
	}

	@Override
	public Object execute() {
		return call(method(), "KeyWord", keyword, "CusGuid", cusGuid, "PageIndex", pageIndex, "PageSize", pageSize);
	}
}
