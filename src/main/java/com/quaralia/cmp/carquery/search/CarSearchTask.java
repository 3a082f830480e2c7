/*
 * Sends a car search request. execute encodes the keyword with JsonUtil.encode, adds it as KeyWord
 * to a JSON object, and returns the ActionRequester response for User_SearchCar_V6.
 */
package com.quaralia.cmp.carquery.search;

import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 车辆检索
 *
 */
public class CarSearchTask extends BaseTask {

    public String keyword;

    @Override
    public Object execute() {
        // keyword is overwritten with its encoded form, so the caller sets it before each start.
        keyword = JsonUtil.encode(keyword);
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("KeyWord", keyword);

        JsonObject result = ActionRequester.request(jsonData, "User_SearchCar_V6");
        return result;
    }
}
