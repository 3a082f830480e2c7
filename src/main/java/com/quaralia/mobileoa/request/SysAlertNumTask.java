/*
 * Asks OnlineMessage_GetSysAlertNum_V6 for the user's alert count, using the same fixed ChartGuid
 * and OrgItemGuid values as the alert list request. It takes no inputs beyond the user guid read
 * from the config store.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 
 * @description 最新消息提示
 */
public class SysAlertNumTask extends ServiceTask {

	public SysAlertNumTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("ChartGuid", "");
		json.addProperty("OrgItemGuid", "mail");
		return ActionRequester.request(json, "OnlineMessage_GetSysAlertNum_V6");
	}
}
