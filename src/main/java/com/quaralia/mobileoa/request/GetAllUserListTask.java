/*
 * Requests one page of address-book users from Address_GetAllUserList_V6, logs the outgoing
 * parameters, and returns the JSON reply. The request sends an empty parent unit and an empty
 * keyword.
 */
package com.quaralia.mobileoa.request;

import android.util.Log;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

/**
 * 获取通讯录人员列表(v6版本)
 */
public class GetAllUserListTask extends ServiceTask {
    /**
     * pageIndex is a string, so CurrentPageIndex goes out as a JSON string; a null pageIndex
     * becomes a JSON null. pageSize is an int, so PageSize goes out as a JSON number and is 0
     * unless the caller sets it.
     */
    public String pageIndex;
    public int pageSize;

    public GetAllUserListTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = ServerConfig.getUserGuid();
        params.addProperty("UserGuid", guid);
        params.addProperty("ParentOUGuid", "");
        params.addProperty("KeyWord", "");
        params.addProperty("CurrentPageIndex", pageIndex);
        params.addProperty("PageSize", pageSize);

        // Logs the whole parameter object at info level before the call, and that includes the
        // user guid.
        Log.i("GetAllUserListTask", params.toString());

        JsonObject response = ActionRequester.request(params, "Address_GetAllUserList_V6",
                ServerConfig.getOaWebServiceUrl());
        return response;
    }
    
}
