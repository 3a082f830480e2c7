/*
 * Fetches one group's member list from the server and replaces that group's stored members with
 * it. The caller sets groupId and type before the task runs. The same two values select the group
 * in the request and key the stored rows.
 */
package com.quaralia.mobileim.task;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileoa.action.ActionRequester;

/**
 * 获取群成员，存入本地库。IM_GetGroupMembers_V6 (GroupId, Type) answers
 * UserArea.MemberList[].MemberInfo{memberid (SequenceId), name, ismanager ("1" admin)}; the result is
 * Boolean success.
 */
public class GroupMemberTask extends ServiceTask {
    public String groupId;
    public String type;

    public GroupMemberTask(int taskId, NbBarListener listener) {
        super(taskId, listener);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("GroupId", groupId);
        params.addProperty("Type", type);
        // listOf gives null only when the request failed. An empty MemberList gives an empty
        // array, which still clears the group's stored members.
        JsonArray list = GroupRefreshTask.listOf(ActionRequester.request(params, "IM_GetGroupMembers_V6"), "MemberList");
        if (list == null) {
            return Boolean.FALSE;
        }
        ChatDbHelper.saveGroupMembers(groupId, type, JsonListParser.parseList(list, IMGroupMemberModel.class, "MemberInfo"));
        return Boolean.TRUE;
    }
}
