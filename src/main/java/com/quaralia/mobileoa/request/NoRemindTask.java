/*
 * Marks a batch of messages so they are no longer reminded, through the OnlineMessage_NoRemind_V6
 * call.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 
 * @description 设置消息是否已提醒
 */
public class NoRemindTask extends ServiceTask {

	/**
	 * 消息Guid列表
	 */
	public String messageItemGuids[];

	public NoRemindTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	/**
	 * Wraps each guid in its own MessageInfo object with an empty MessageType. For example, guids
	 * a and b give [{MessageInfo:{MessageType:"",MessageItemGuid:a}},{MessageInfo:{...b}}]. An
	 * empty array gives an empty list, but messageItemGuids must be set, because iterating a null
	 * array throws.
	 */
	public JsonArray buildMessageInfoList() {
		JsonArray arr = new JsonArray();
		for (String id : messageItemGuids) {
			JsonObject json = new JsonObject();
			JsonObject info = new JsonObject();
			info.addProperty("MessageType", "");
			info.addProperty("MessageItemGuid", id);
			json.add("MessageInfo", info);
			arr.add(json);
		}
		return arr;
	}

	@Override
	public Object execute() {
		JsonObject json = new JsonObject();
		json.add("MessageInfoList", buildMessageInfoList());
		return ActionRequester.request(json, "OnlineMessage_NoRemind_V6");
	}
}
