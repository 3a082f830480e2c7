/*
 * Requests one page of mails, and boxType decides which server method is called and which fields
 * are sent. PageSize is fixed at 20 and the page index defaults to "1".
 */
package com.quaralia.mobileoa.request;

import android.text.TextUtils;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 获取邮件列表
 * 
 *
 */
public class MailGetList extends ServiceTask {
    public String currentPageIndex;
    public String keyWord;
    public String boxType;

    public MailGetList(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        String methodName = "Mail_GetList_V6";
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        // The value "Mail_GetUnreadList_V6" in boxType acts as a switch: it selects that method,
        // and boxType itself is not sent. The value "1" sends boxType plus NeedTaskMonitor "1" to
        // "Mail_TaskGetList_V6". Any other value, null included, is sent to "Mail_GetList_V6".
        if ("Mail_GetUnreadList_V6".equals(boxType)) {
            methodName = "Mail_GetUnreadList_V6";
        } else {
            params.addProperty("boxType", boxType);
            if ("1".equals(boxType)) {
                params.addProperty("NeedTaskMonitor", "1");
                methodName = "Mail_TaskGetList_V6";
            }
        }
        params.addProperty("KeyWord", keyWord);
        // A null or empty index is sent as "1", so the first page is the default.
        params.addProperty("CurrentPageIndex", TextUtils.isEmpty(currentPageIndex) ? "1" : currentPageIndex);
        params.addProperty("PageSize", 20);
        return ActionRequester.request(params, methodName);
    }
}
