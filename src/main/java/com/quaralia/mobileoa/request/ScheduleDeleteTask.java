/*
 * Deletes one schedule entry by its activity id through Schedule_Delete_V6, sending the user guid
 * from the config store. An unset activityId is sent as JSON null.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class ScheduleDeleteTask extends ServiceTask {

	/**
	 * 日程ID
	 */
	public String activityId;

	public ScheduleDeleteTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("ActivityID", activityId);
		return ActionRequester.request(json, "Schedule_Delete_V6");
	}
}
