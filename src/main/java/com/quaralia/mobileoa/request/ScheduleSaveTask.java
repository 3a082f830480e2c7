/*
 * Saves a schedule entry, either adding a new one or updating an existing one depending on whether
 * the model already carries an activity id. Each model field is copied into the request along with
 * the stored user guid. schedule must be set before the task runs, because every field is read
 * from it.
 */
package com.quaralia.mobileoa.request;

import android.text.TextUtils;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.model.MOAScheduleModel;
import com.google.gson.JsonObject;

public class ScheduleSaveTask extends ServiceTask {

	/**
	 * 日程
	 */
	public MOAScheduleModel schedule;

	public ScheduleSaveTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("Subject", schedule.Subject);
		json.addProperty("Location", schedule.Location);
		json.addProperty("Importance", schedule.Importance);
		json.addProperty("ActivityDescription", schedule.ActivityDescription);
		json.addProperty("FromDateTime", schedule.FromDateTime);
		json.addProperty("ToDateTime", schedule.ToDateTime);
		// The model's TXMobile value is sent under the ReceivePhone key.
		json.addProperty("ReceivePhone", schedule.TXMobile);
		json.addProperty("SendTime", schedule.SendTime);
		json.addProperty("IFNotice", schedule.IFNotice);
		String url = "Schedule_Add_V6";
		// A null or empty ActivityID means a new entry and the Schedule_Add_V6 call. Any other
		// value is added to the body and switches the call to Schedule_Update_V6.
		if (!TextUtils.isEmpty(schedule.ActivityID)) {
			json.addProperty("ActivityID", schedule.ActivityID);
			url = "Schedule_Update_V6";
		}
		return ActionRequester.request(json, url);
	}
}
