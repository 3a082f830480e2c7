/*
 * Lists the sub-folders of one network disk folder through NetHardDisk_GetFolersView_V6, sending
 * the user guid from the config store.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class FoldersListTask extends ServiceTask {

	/**
	 * 指定的父文件夹Guid
	 */
	public String parentFolderGuid = "";

	public FoldersListTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("ParentFolderGuid", parentFolderGuid);
		return ActionRequester.request(json, "NetHardDisk_GetFolersView_V6");
	}
}
