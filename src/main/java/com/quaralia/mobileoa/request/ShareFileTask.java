/*
 * Sets sharing for one network disk file through NetHardDisk_SettingShare_V6. The request carries
 * the file and its type, a validity window, and the user, role and org unit lists to share with.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class ShareFileTask extends ServiceTask {

	/**
	 * File
	 */
	public String fileGuid = "";

	/**
	 * Every field defaults to "", so anything left unset is sent as an empty string rather than
	 * JSON null.
	 */
	public String fileType = "";

	// 时间
	public String fromDateTime = "";
	public String toDateTime = "";

	// 约束参数
	public String userGuidList = "";
	public String ouGuidList = "";
	public String roleGuidList = "";

	public ShareFileTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("UserGuid", AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
		json.addProperty("FileGuid", fileGuid);
		json.addProperty("FileType", fileType);
		json.addProperty("FromDateTime", fromDateTime);
		json.addProperty("ToDateTime", toDateTime);
		json.addProperty("UserGuidList", userGuidList);
		json.addProperty("RoleGuidList", roleGuidList);
		json.addProperty("OuGuidList", ouGuidList);
		return ActionRequester.request(json, "NetHardDisk_SettingShare_V6");
	}
}
