/*
 * Sends a mail recall request: it builds a JSON body from the current user's guid in the app
 * config and from the mail guid and receiver list set in the public fields, then returns what the
 * shared requester returns for the recall method.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 邮件收回
 */

public class RecallMailAction extends BaseTask {
	public String mailGuid;
	public String receiveUserGuidList;

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
		json.addProperty("MailGuid", mailGuid);
		json.addProperty("ReceiveUserGuidList", receiveUserGuidList);
		
		return ActionRequester.request(json, "Mail_ShouHui_V6");
	}
	
}
