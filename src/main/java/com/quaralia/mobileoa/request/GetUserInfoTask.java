/*
 * Looks up details for a person, department or post through User_GetInfo_V6 and returns the JSON
 * reply. The request sends the stored user guid plus the three ids the caller set.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 *获取用户详情信息(人员、部门、岗位)(v6版本)
 */
public class GetUserInfoTask extends ServiceTask {
    public String jobId;
    public String deptId;
    public String postId;

    public GetUserInfoTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        // The three ids go out under the short keys jbid, dpid and dyid. Any id left unset is null
        // and is sent as a JSON null, so the caller fills only the ones that apply.
        params.addProperty("jbid", jobId);
        params.addProperty("dpid", deptId);
        params.addProperty("dyid", postId);
        JsonObject response = ActionRequester.request(params, "User_GetInfo_V6");
        return response;
    }
}
