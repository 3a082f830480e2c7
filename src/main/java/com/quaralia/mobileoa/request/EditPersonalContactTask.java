/*
 * Updates one of the user's contact values and returns the reply as is. contactType picks both the
 * JSON property name and the action that is called. contactValue becomes the value of that
 * property. Both fields must be set before execute.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 *修改用户信息：办公电话、座机、手机、电子邮箱(v6版本)
 */
public class EditPersonalContactTask extends ServiceTask {

    public String contactType;
    public String contactValue;

    public EditPersonalContactTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        // The method name stays empty when contactType matches none of the four keys. In that case
        // only UserGuid is sent, and the request goes out with this empty method name.
        String method = "";

        // contactType must not be null, because equals is invoked on it. Matching is
        // case-sensitive, so "Mobile" falls through every branch. For example, "office" with value
        // "1234" sends TelephoneOffice=1234 to PersonalTelephoneOffice_Edit_V6.
        if (contactType.equals("mobile")) {
            params.addProperty("Mobile", contactValue);
            method = "PersonalMobile_Edit_V6";
        } else if (contactType.equals("office")) {
            params.addProperty("TelephoneOffice", contactValue);
            method = "PersonalTelephoneOffice_Edit_V6";
        } else if (contactType.equals("home")) {
            params.addProperty("TelephoneHome", contactValue);
            method = "PersonalTelephoneHome_Edit_V6";
        } else if (contactType.equals("email")) {
            params.addProperty("Email", contactValue);
            method = "PersonalEmail_Edit_V6";
        }

        JsonObject response = ActionRequester.request(params, method);
        return response;
    }
}
