/*
 * Handles one page of the user download. It stores the page through its OuUserSyncManager and
 * requests the next page when this one is full. It then updates the manager's progress counters,
 * records the sync time and broadcasts the progress as a whole percentage. All exceptions are
 * caught and dropped, so a failure before the page-size check ends the chain.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;
import android.util.Log;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;

class UserSyncCallback implements DealCallback
{

    OuUserSyncManager owner;
    Object          response;

    public UserSyncCallback(OuUserSyncManager owner, Object response)
    {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void deal()
    {
        try
        {
            JsonObject object = (JsonObject) response;
            JsonObject data = object.get("UserArea").getAsJsonObject();
            JsonArray userList = data.get("UserList").getAsJsonArray();
            String c = object.get("UserArea").getAsJsonObject().get("UserCount").getAsString();
            // The total comes from the first page that reports a non-empty UserCount and is kept
            // for later pages.
            if (owner.userTotal == 0 && c != null && !"".equals(c))
            {
                owner.userTotal = Long.parseLong(c);
            }

            ArrayList<MOAUserModel> users = JsonUtil.parseList(userList, MOAUserModel.class,
                    "UserInfo");

            owner.database = owner.dbHelper.getWritableDatabase();
            owner.saveUserList(users);

            // 满一页则继续请求下一页
            if (users.size() == 1000)
            {
                // A last page that is exactly full, such as the second of 2000 users, triggers one
                // more request that returns 0 users and ends the loop.
                owner.pageIndex += 1;
                owner.requestUserPage();
            }
            owner.syncedCount += users.size();
            // Example: with 2500 users, pages of 1000, 1000 and 500 give 0.4, 0.8 and 1.0,
            // broadcast as 40, 80 and 100. While userTotal is 0, the float division gives Infinity
            // or NaN rather than throwing.
            owner.percent = owner.syncedCount / (owner.userTotal * 1.0f);
            Log.i("mira", "同步进度＝" + owner.percent);
            AppConfigStore.setValue("Key_Syn_Time",
                    DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            Intent intent = new Intent();
            intent.setAction("BroadCast_SynPercent_Action");
            intent.putExtra("Percent", (int) (owner.percent * 100));
            owner.activity.sendBroadcast(intent);
        } catch (Exception e)
        {

        }

    }
}
