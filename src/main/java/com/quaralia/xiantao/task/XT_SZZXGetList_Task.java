/*
 * Requests one page of the SZZX_GetList_V6 action from the OA web service, filtered by KeyWords.
 * The caller must set the three public string fields before execute runs, because execute copies
 * them into the request as they are.
 */
package com.quaralia.xiantao.task;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

/**
 * 获取SZZX列表TASK
 */
public class XT_SZZXGetList_Task extends ServiceTask {
	public String KeyWords;
	public String CurrentPageIndex;
	public String PageSize;

	public XT_SZZXGetList_Task(int id, NbBarListener nbBarListener) {
		super(id, nbBarListener);
	}

	@Override
	public Object execute() {
		JsonObject paramObj = new JsonObject();
		paramObj.addProperty("KeyWords", KeyWords);
		paramObj.addProperty("CurrentPageIndex", CurrentPageIndex);
		paramObj.addProperty("PageSize", PageSize);

		Object result = ActionRequester.request(paramObj, "SZZX_GetList_V6",
				ServerConfig.getOaWebServiceUrl());
		return result;
	}
}
