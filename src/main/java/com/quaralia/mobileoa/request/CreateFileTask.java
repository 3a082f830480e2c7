/*
 * Registers a new file in a network disk folder through the NetHardDisk_CreatFile_V6 call. The
 * request sends the file name, parent folder and length, along with the current user's guid from
 * the config store.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class CreateFileTask extends ServiceTask {

	public String fileName = "";

	/**
	 * 创建到某个文件夹下
	 */
	public String parentFolderGuid = "";

	/**
	 * file的长度
	 */
	public long fileContentLength = 0;

	/**
	 * 备注
	 */
	public String remark = "";

	public CreateFileTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("FileName", fileName);
		json.addProperty("ParentFolderGuid", parentFolderGuid);
		// The length is a long, so it is written as a JSON number rather than a string.
		json.addProperty("FileContentLength", fileContentLength);
		// The content is always sent empty; only the length describes the file in this request.
		json.addProperty("FileContent", "");
		return ActionRequester.request(json, "NetHardDisk_CreatFile_V6");
	}
}
