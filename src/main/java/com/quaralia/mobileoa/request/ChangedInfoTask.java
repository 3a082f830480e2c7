/*
 * Asks a fixed login-type web service endpoint for the current user's changed info. The request
 * body holds only the user guid from ServerConfig, and the task takes no constructor arguments.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

public class ChangedInfoTask extends BaseTask {

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", ServerConfig.getUserGuid());
		return ActionRequester.request(json, "GetChangedInfo_V6",
				"http://oa.vendor.example/OALoginTypeWebService/LoginType");
	}
}
