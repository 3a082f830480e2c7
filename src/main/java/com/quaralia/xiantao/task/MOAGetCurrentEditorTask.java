/*
 * Posts the stored user GUID, read from AppConfigStore under MOAConfigKeys_UserGuid, to the
 * GetCurrentEditor_V6 action at the OA web service URL, and returns ActionRequester's response
 * unchanged.
 */
package com.quaralia.xiantao.task;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

/**
 * 当前节点处理人id
 */
public class MOAGetCurrentEditorTask extends BaseTask {

	@Override
	public Object execute() {
		JsonObject paramObj = new JsonObject();
		paramObj.addProperty("UserGuid", AppConfigStore.getString("MOAConfigKeys_UserGuid"));

		Object result = ActionRequester.request(paramObj, "GetCurrentEditor_V6", ServerConfig.getOaWebServiceUrl());
		return result;
	}
}
