/*
 * Fetches one page of the user's latest system alert messages through
 * OnlineMessage_GetSysAlertMessageList_V6.
 */
package com.quaralia.mobileoa.request;

import android.text.TextUtils;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 
 * @description 最新消息列表
 */
public class SysAlertMessageListTask extends ServiceTask {

	/**
	 * 当前页索引
	 */
	public String currentPageIndex;

	/**
	 * 每页显示行数
	 */
	public String pageSize;

	public SysAlertMessageListTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		// A null or empty page index falls back to "1", so the first page is requested. pageSize
		// has no such fallback and is sent as JSON null when unset.
		json.addProperty("CurrentPageIndex", TextUtils.isEmpty(currentPageIndex) ? "1"
				: currentPageIndex);
		json.addProperty("PageSize", pageSize);
		// An empty ChartGuid and OrgItemGuid "mail" are fixed in every request, matching the alert
		// count call.
		json.addProperty("ChartGuid", "");
		json.addProperty("OrgItemGuid", "mail");
		return ActionRequester.request(json, "OnlineMessage_GetSysAlertMessageList_V6");
	}
}
