/*
 * Receives the car search response and hides the loading indicator first, whatever the outcome. If
 * ActionRequester.checkResult accepts the response and UserArea holds a CarInfoList array, it
 * replaces the activity's cars with the parsed Model_CarInfo list and refreshes the adapter.
 */
package com.quaralia.cmp.carquery.actys;

import com.quaralia.cmp.carquery.model.Model_CarInfo;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

class SearchResultCallback implements RefreshCallback {

	final CMP_CarQuery_Activity activity;

	SearchResultCallback(CMP_CarQuery_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void refresh(Object obj) {
		activity.hideLoading();
		if (ActionRequester.checkResult(obj, true, activity.getContext())) {
			JsonObject json = ((JsonObject) obj).get("UserArea")
					.getAsJsonObject();
			// If CarInfoList is absent or is not an array, the previous results stay on screen.
			if (json.get("CarInfoList") instanceof JsonArray) {
				ArrayList lst = JsonListParser
						.parseList(json.get("CarInfoList").getAsJsonArray(), Model_CarInfo.class,
								"CarInfo");
				activity.cars.clear();
				activity.cars.addAll(lst);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
