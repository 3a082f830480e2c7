package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.google.gson.JsonObject;

public class UnHandleListTask extends ServiceTask {

	/**
	 * Every field, including page index and size, is a string with no default. Unset fields are
	 * sent as JSON null, so callers pass numbers as text, such as "1" and "20".
	 */
	public String currentPageIndex;

	public String messageType;

	public String keyWord;
	
	public String handleType;

	public String pageSize;
	

	public UnHandleListTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("MessageType", messageType);
		json.addProperty("KeyWord", keyWord);
		json.addProperty("HandleType", handleType);
		json.addProperty("CurrentPageIndex", currentPageIndex);
		json.addProperty("PageSize", pageSize);
		return ActionRequester.request(json, "Handle_GetUnHandleList_V6",
				TodoWorkflowAction.getCustomUrl());
	}
}
