/*
 * Handles an organization-unit list response: it turns the UserArea.OuList array into MOAOUModel
 * objects, has its OuUserSyncManager store them, and only then asks that manager for a user page,
 * so users are fetched after all units are written.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.mobileoa.model.MOAOUModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

class OuSyncCallback implements DealCallback
{

    OuUserSyncManager owner;
    Object          response;

    public OuSyncCallback(OuUserSyncManager owner, Object response)
    {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void deal()
    {
        JsonObject object = (JsonObject) response;
        JsonObject data = object.get("UserArea").getAsJsonObject();
        JsonArray OuList = data.get("OuList").getAsJsonArray();
        ArrayList<MOAOUModel> ouList = JsonUtil.parseList(OuList, MOAOUModel.class, "OuInfo");

        // A read method may have left a readable handle in the shared field, so a writable one is
        // set before saving.
        owner.database = owner.dbHelper.getWritableDatabase();
        owner.saveOuList(ouList);
        owner.requestUserPage();
    }

}
