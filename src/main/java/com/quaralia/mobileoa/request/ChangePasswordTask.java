/*
 * Sends a password change to the PersonalPasswod_Edit_V6 action and returns the JSON reply
 * untouched. The request pairs the stored user guid with the loginId, oldPassword and newPassword
 * the caller set. No check of the passwords happens here.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 *修改密码(v6)
 */
public class ChangePasswordTask extends ServiceTask {
    public String oldPassword;
    public String newPassword;
    public String loginId;

    public ChangePasswordTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        // All three fields are plain public strings and must be assigned before execute. Each is
        // sent exactly as given, and a null one goes out as a JSON null.
        params.addProperty("LoginID", this.loginId);
        params.addProperty("OldPwd", this.oldPassword);
        params.addProperty("NewPwd", this.newPassword);
        JsonObject response = ActionRequester.request(params, "PersonalPasswod_Edit_V6");
        return response;
    }
}
