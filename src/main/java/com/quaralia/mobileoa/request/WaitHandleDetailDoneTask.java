/*
 * Fetches the Done variant of the wait-handle detail for one message item through
 * Handle_GetWaitHandleDetail_Done_V6. The request goes to the OA web service URL from ServerConfig
 * and carries the user guid from the config store.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

public class WaitHandleDetailDoneTask extends ServiceTask {

	/**
	 * Defaults to "", so a task started without a guid sends an empty string rather than JSON
	 * null.
	 */
	public String messageItemGuid = "";

	public WaitHandleDetailDoneTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("MessageItemGuid", messageItemGuid);
		return ActionRequester.request(json, "Handle_GetWaitHandleDetail_Done_V6",
				ServerConfig.getOaWebServiceUrl());
	}

}
