package com.quaralia.frame.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.ToastUtils;

/**
 * Sorts a JSON reply {"ReturnInfo":{"Code"},"BusinessInfo":{"Code","Description"},...} into one
 * callback: no reply runs cancel, ReturnInfo Code other than "1" runs finish, BusinessInfo Code
 * other than "1" runs error with the description, and otherwise deal runs. A null callback is
 * replaced by a toast.
 */
public class JsonResponseHandler {
	final BaseActivity activity;
	final JsonObject json;
	final DealCallback deal;
	final ErrorCallback error;
	final CancelCallback cancel;
	final FinishCallback finish;

	public JsonResponseHandler(BaseActivity activity, JsonObject json, DealCallback deal, ErrorCallback error,
			CancelCallback cancel, FinishCallback finish) {
		this.activity = activity;
		this.json = json;
		this.deal = deal;
		this.error = error;
		this.cancel = cancel;
		this.finish = finish;
	}

	public void handle() {
		if (json == null) {
			if (cancel != null) {
				cancel.deal();
			} else {
				ToastUtils.showToast(activity, "网络请求超时");
			}
		} else if (!"1".equals(field("ReturnInfo", "Code"))) {
			if (finish != null) {
				finish.deal();
			} else {
				ToastUtils.showToast(activity, "服务器请求失败");
			}
		} else if (!"1".equals(field("BusinessInfo", "Code"))) {
			String desc = field("BusinessInfo", "Description");
			if (error != null) {
				error.deal(desc);
			} else {
				ToastUtils.showToast(activity, desc);
			}
		} else if (deal != null) {
			deal.deal();
		}
	}

	/**
	 * The text of json.part.name, or "" when absent.
	 */
	private String field(String part, String name) {
		JsonElement p = json.get(part);
		JsonElement v = p != null && p.isJsonObject() ? p.getAsJsonObject().get(name) : null;
		return v != null && v.isJsonPrimitive() ? v.getAsString() : "";
	}
}
