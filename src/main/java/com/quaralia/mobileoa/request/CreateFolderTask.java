/*
 * Creates a folder under parentFolderGuid on the network disk through NetHardDisk_CreatFolder_V6,
 * adding the user guid held in the config store. Both fields default to null, which Gson writes as
 * JSON null, so set them before starting the task.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class CreateFolderTask extends ServiceTask {

	/**
	 * 文件夹名称
	 */
	public String folderName;

	/**
	 * 父文件夹Guid
	 */
	public String parentFolderGuid;

	public CreateFolderTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("FolderName", folderName);
		json.addProperty("ParentFolderGuid", parentFolderGuid);
		return ActionRequester.request(json, "NetHardDisk_CreatFolder_V6");
	}
}
