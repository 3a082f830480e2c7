/*
 * Deletes one network disk file or folder by its guid through NetHardDisk_Delete_V6, sending the
 * stored user guid with it. fileGuid has no default, so an unset value is sent as JSON null.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class DeleteFileTask extends ServiceTask {

	/**
	 * 要删除的文件/文件夹Guid
	 */
	public String fileGuid;

	public DeleteFileTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("FileGuid", fileGuid);
		return ActionRequester.request(json, "NetHardDisk_Delete_V6");
	}
}
