/*
 * Sends the user GUID from ServerConfig to the GetQuanXian action at the attendance web service
 * URL, and returns ActionRequester's response as is.
 */
package com.quaralia.xiantao.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

/**
 * 获取权限信息
 */
public class XT_GetQuanXian_Task extends BaseTask {
	public String UserGuid;

	@Override
	public Object execute() {
		JsonObject paramObj = new JsonObject();
		paramObj.addProperty("UserGuid", ServerConfig.getUserGuid());
		Object result = ActionRequester.request(paramObj, "GetQuanXian",
				ServerConfig.getAttendanceWebServiceUrl());
		return result;
	}
}
