package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.google.gson.JsonObject;

public class HandleListYiBanTask extends ServiceTask {

	/**
	 * Paging values are strings passed through unchanged. An unset field is serialized by Gson as
	 * JSON null.
	 */
	public String currentPageIndex;

	public String keyWord;

	public String handleType;

	public String pageSize;

	public HandleListYiBanTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {

		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("KeyWord", keyWord);
		json.addProperty("HandleType", handleType);
		json.addProperty("CurrentPageIndex", currentPageIndex);
		json.addProperty("PageSize", pageSize);

		return ActionRequester.request(json, "Handle_GetHandleList_YiBan_V6",
				TodoWorkflowAction.getCustomUrl());
	}
}
