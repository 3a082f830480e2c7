package com.quaralia.mobileim.task;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.IMUserUtil;
import com.quaralia.mobileoa.action.ActionRequester;

/**
 * 获取当前用户的群组和讨论组，存入本地库。IM_GetGroupList_V6 (SequenceId) answers
 * UserArea.GroupList[].GroupInfo{groupid, groupname, type ("1" group, "2" room)}; the reply itself
 * is the task's result.
 */
public class GroupRefreshTask extends BaseTask {

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("SequenceId", IMUserUtil.getCurrentUserId());
        JsonObject result = ActionRequester.request(params, "IM_GetGroupList_V6");
        JsonArray list = listOf(result, "GroupList");
        if (list != null) {
            ChatDbHelper.saveGroups(JsonListParser.parseList(list, IMGroupInfoModel.class, "GroupInfo"));
        }
        return result;
    }

    /**
     * Whether the user is in the group, after the group list is fetched again (a message can
     * come from a group that is new to this device).
     */
    public static boolean isMemberOf(String groupId, String type) {
        new GroupRefreshTask().execute();
        return ChatDbHelper.isGroupValid(groupId, type);
    }

    /**
     * @return the array of that name in UserArea (empty when the list is empty), or null when the
     * request failed
     */
    static JsonArray listOf(JsonObject result, String name) {
        if (!ActionRequester.checkResult(result, false, null)) {
            return null;
        }
        JsonElement area = result.get("UserArea");
        JsonElement list = area != null && area.isJsonObject() ? area.getAsJsonObject().get(name) : null;
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }
}
