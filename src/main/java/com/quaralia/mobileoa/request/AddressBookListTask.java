/*
 * Requests the address book list through the Frame_MyAddressBookList_V6 call. The four public
 * fields are copied into the JSON body under the service's key names, so set them before the task
 * runs. Unset fields go out as JSON null.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class AddressBookListTask extends ServiceTask {

	public String type;

	public String ownerUserGuid;

	public String baseOuGuid;
	public String groupGuid;

	public AddressBookListTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("type", type);
		json.addProperty("OwnerUserGuid", ownerUserGuid);
		json.addProperty("BaseOuGuid", baseOuGuid);
		json.addProperty("GroupGuid", groupGuid);
		return ActionRequester.request(json, "Frame_MyAddressBookList_V6");
	}
}
