/*
 * Fetches the user's schedule entries between fromDateTime and toDateTime through
 * Schedule_GetList_V6, with an optional keyWord filter.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class ScheduleListTask extends ServiceTask {

	/**
	 * 关键字
	 */
	public String keyWord = "";

	/**
	 * 开始时间
	 */
	public String fromDateTime;

	/**
	 * 结束时间
	 */
	public String toDateTime;

	public ScheduleListTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("KeyWord", keyWord);
		json.addProperty("FromDateTime", fromDateTime);
		json.addProperty("ToDateTime", toDateTime);
		return ActionRequester.request(json, "Schedule_GetList_V6");
	}
}
