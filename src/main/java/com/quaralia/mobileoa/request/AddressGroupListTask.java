/*
 * Requests the address group list through the Frame_MyAddressGroupList_V6 call, sending type,
 * owner user guid and base org unit guid. Unlike the book list request it sends no group guid, and
 * unset fields are written as JSON null.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

public class AddressGroupListTask extends ServiceTask {

	public String type;

	public String ownerUserGuid;

	public String baseOuGuid;

	public AddressGroupListTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.addProperty("type", type);
		json.addProperty("OwnerUserGuid", ownerUserGuid);
		json.addProperty("BaseOuGuid", baseOuGuid);
		return ActionRequester.request(json, "Frame_MyAddressGroupList_V6");
	}
}
