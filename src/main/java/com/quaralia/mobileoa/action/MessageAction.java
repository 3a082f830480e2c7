/*
 * Starts the server requests behind the message badges and the system alert list, and turns their
 * JSON replies into stored counts or model lists. Every task reports back to the hosting fragment,
 * which must implement NbBarListener. Each request has its own numeric code: 196608 for user info,
 * 196609 for the alert count, 196610 for a page of alerts, 196611 for marking read and 196612 for
 * clearing unread. The host is expected to pass each reply to updateBadgeCounts, updateSystemAlert
 * or parseMessageList. Counts are written to AppConfigStore, where other screens read them.
 */
package com.quaralia.mobileoa.action;

import android.app.Fragment;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.log.LogUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.model.MOAMessageInfoModel;
import com.quaralia.mobileoa.request.GetUserInfoTask;
import com.quaralia.mobileoa.request.NoRemindTask;
import com.quaralia.mobileoa.request.SysAlertMessageListTask;
import com.quaralia.mobileoa.request.SysAlertNumTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 消息相关的业务
 */
public class MessageAction extends ActionBase
{
    NbBarListener host;

    /**
     * Both casts throw ClassCastException if the fragment's activity is not a MOABaseActivity or
     * the fragment does not implement NbBarListener.
     */
    public MessageAction(Fragment context) {
        super((MOABaseActivity) context.getActivity());
        host = (NbBarListener) context;
    }

    /**
     * 主页读取未办公、未收邮件、未提案数
     */
    public void refreshTodoCount() {
        // The empty job, department and post ids are set before start so the task goes out with
        // blank values rather than unset ones.
        GetUserInfoTask task = new GetUserInfoTask(196608, host);
        task.jobId = "";
        task.deptId = "";
        task.postId = "";
        task.start();
        // One call leads to two replies, one under 196608 and one under 196609, so the host must
        // tell them apart by code.
        loadMessages();
    }

    /**
     * 保存各模块的未读数，三位数及以上记为 99
     */
    public void updateBadgeCounts(JsonObject jsonObject) {
        // Gson returns null for a missing member, so a reply without UserArea makes the following
        // get calls throw NullPointerException; a missing count field just keeps "0".
        JsonObject userarea = (JsonObject) jsonObject.getAsJsonObject("UserArea");
        String todoCount = "0";
        String mailCount = "0";
        String tianaiCount = "0";

        if (userarea.get("NewWaitHandleCount") != null)
        {
            todoCount = userarea.get("NewWaitHandleCount").getAsString();
        }
        if (userarea.get("NewMailsCount") != null)
        {
            mailCount = userarea.get("NewMailsCount").getAsString();
        }
        if (userarea.get("SZZXWaitHandleCount") != null)
        {
            tianaiCount = userarea.get("SZZXWaitHandleCount").getAsString();
        }

        String todoStr = todoCount;
        String mailStr = mailCount;
        String tianaiStr = tianaiCount;
        // The cap goes by string length, not numeric value: "150" and "100" become "99", while
        // "42" is kept as it is.
        if (todoStr != null && todoStr.length() >= 3) todoStr = "99";
        if (mailStr != null && mailStr.length() >= 3) mailStr = "99";
        if (tianaiStr != null && tianaiStr.length() >= 3) tianaiStr = "99";

        // The keys are activity class names, so a screen can find its badge under its own class
        // name.
        AppConfigStore.setConfigValue("com.quaralia.mobileoa.actys.MOATodoListActivity", todoStr);
        AppConfigStore.setConfigValue("com.quaralia.mobileoa.actys.MOAMailListActivity", mailStr);
        AppConfigStore.setConfigValue("com.quaralia.xiantao.actys.XT_TodoListActivity", tianaiStr);
    }

    /**
     * 加载系统通知数据
     */
    public void sendMessage(String pageIndex, String pageSize) {
        SysAlertMessageListTask task = new SysAlertMessageListTask(196610, host);
        // Page index and size are passed through as strings without checks.
        task.currentPageIndex = pageIndex;
        task.pageSize = pageSize;
        task.start();
    }

    /**
     * 把这些指定提醒通知ID标为已读
     */
    public void markRead(String[] guidArr) {
        NoRemindTask task = new NoRemindTask(196611, host);
        task.messageItemGuids = guidArr;
        task.start();
    }

    /**
     * 请求系统推送通知的个数
     */
    public void loadMessages() {
        // The reply arrives at the host under code 196609 and is meant for updateSystemAlert.
        SysAlertNumTask task = new SysAlertNumTask(196609, host);
        task.start();
    }

    /**
     * 保存并显示系统消息数
     */
    public void updateSystemAlert(JsonObject jsonObject) {
        // This chain has no catch, so a reply missing UserArea, SysAlertNum or SystemMessageNum
        // throws to the caller.
        String systemMessageNum = jsonObject.getAsJsonObject("UserArea").getAsJsonObject("SysAlertNum").get(
                "SystemMessageNum").getAsString();
        AppConfigStore.setConfigValue("SYS_ALERT_MESSAGE", systemMessageNum);
        // Goes through a static fragment reference to set the tip on tab index 0.
        FrmMainTabbarFragment.mainTabbarFragment.changeTips(0, systemMessageNum);
    }

    /**
     * 解析出消息列表
     */
    public ArrayList<MOAMessageInfoModel> parseMessageList(JsonObject jsonObject) {
        ArrayList<MOAMessageInfoModel> messageList = new ArrayList<MOAMessageInfoModel>();

        try
        {
            JsonObject userarea = (JsonObject) jsonObject.get("UserArea").getAsJsonObject();
            JsonObject parentDic = (JsonObject) userarea.getAsJsonObject("SystemMessage");
            // If InfoList is absent, get returns null and getClass throws; the catch below then
            // yields an empty list.
            Class<? extends JsonElement> kind = parentDic.get("InfoList").getClass(); // 有可能为 JsonArray
            // Any non-array value, such as an object or JSON null, skips parsing and leaves the
            // list empty.
            if (JsonArray.class == kind)
            {
                JsonArray models = parentDic.getAsJsonArray("InfoList");
                messageList = JsonListParser.parseList(models, MOAMessageInfoModel.class, "Info");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.print("getAlertMsgDic_InfoList is Null exceeption msg=" + e.getMessage());
        }
        // Never returns null: a failure leaves the empty list from the start.
        return messageList;
    }

    /**
     * 清空未读消息
     */
    public void clearUnread() {
        // Uses the same list request as sendMessage with page 1 and size 1, and only the code
        // 196612 marks it as a clear-unread reply.
        SysAlertMessageListTask task = new SysAlertMessageListTask(196612, host);
        task.currentPageIndex = "1";
        task.pageSize = "1";
        task.start();
    }
}
