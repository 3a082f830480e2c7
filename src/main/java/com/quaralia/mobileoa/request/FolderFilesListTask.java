/*
 * Lists the files in one network disk folder through NetHardDisk_GetFilesView_V6, given the
 * folder's guid and the user guid from the config store. An unset parentFolderGuid is sent as JSON
 * null.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class FolderFilesListTask extends ServiceTask {

	public String parentFolderGuid;

	public FolderFilesListTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("ParentFolderGuid", parentFolderGuid);
		return ActionRequester.request(json, "NetHardDisk_GetFilesView_V6");
	}
}
