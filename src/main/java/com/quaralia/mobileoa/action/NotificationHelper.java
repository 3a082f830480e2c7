/*
 * Reads the push preferences from AppConfigStore. For a push on the "EpointAllClientTopic" topic
 * addressed to the logged-in user, it builds a system notification. The message Type sets the
 * title, the icon and the screen that opens. A stored "1" means a setting is off and any other
 * value means on; saveNotifySetting writes values in that same form.
 */
package com.quaralia.mobileoa.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOAMailDetailActivity;
import com.quaralia.mobileoa.actys.MOATodoListActivity;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 本地通知消息
 */
public class NotificationHelper
{
    /**
     * Goes up by one after each notification, so each new one gets its own id and none replaces an
     * earlier one.
     */
    private static int notifyId = 10;

    /**
     * 载入推送架构保存的配置
     */
    public static MOASetMessagePushModel loadPushSettings() {
        MOASetMessagePushModel model = new MOASetMessagePushModel();
        // Only the exact value "1" turns a setting off, so an unset or other value reads as on.
        model.setNotifhyEnable(!AppConfigStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY").equals("1") ? true : false);
        model.setSoundEnable(!AppConfigStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_SOUND").equals("1") ? true : false);
        model.setVibaEnable(!AppConfigStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_VIBA").equals("1") ? true : false);
        model.setMicroBackEnable(!AppConfigStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE").equals("1") ? true
                : false);
        return model;
    }

    /**
     * 显示推送的本地通知消息
     */
    public static void showPushNotification(String clientGuid, String message) {
        MOASetMessagePushModel pushModel = loadPushSettings();
        String notificationtype = "";
        // The notify switch must be on, the topic must match and the message UserGuid must equal
        // the current user; if any check fails, nothing is shown.
        if (clientGuid.equals("EpointAllClientTopic") && pushModel.isNotifhyEnable()
                && JsonUtil.getValue(message, "UserGuid").equals(ServerConfig.getUserGuid()))
        {
            notificationtype = JsonUtil.getValue(message, "Type");
        }
        else
        {
            return;
        }
        String content = JsonUtil.getValue(message, "Content");
        String messageGuid = JsonUtil.getValue(message, "MessageGuid");
        int iconId = R.drawable.ico_notification_alert;
        String title = "新消息";
        Context context = AppUtil.getApplicationContext();
        Intent intent = new Intent();
        // A time-based action makes each Intent different, so getActivity with the same request
        // code 3 creates a new PendingIntent instead of reusing an earlier one.
        intent.setAction(System.currentTimeMillis() + "");
        // Types other than "1", "2" and "3" keep the "新消息" title and alert icon, and the Intent is
        // given no target class.
        if ("1".equals(notificationtype)) // 待办事宜
        {
            intent.setClass(context, MOATodoListActivity.class);
            iconId = R.drawable.ico_notification_todo;
            title = "待办事宜";
        }
        else if ("2".equals(notificationtype) || "3".equals(notificationtype)) //新邮件、邮件反馈
        {
            // Example: type "3" gives the title 邮件反馈 and the reply icon, and the mail guid is
            // passed as MAILGUID.
            title = "2".equals(notificationtype) ? "新邮件" : "邮件反馈";
            iconId = "2".equals(notificationtype) ? R.drawable.ico_notification_mail
                    : R.drawable.ico_notification_reply;
            intent.setClass(context, MOAMailDetailActivity.class);
            intent.putExtra("MAILGUID", messageGuid);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent intentPlay = PendingIntent.getActivity(context, 3, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true).setContentTitle(title).setContentIntent(intentPlay).setContentText(content)
                .setTicker(title).setWhen(System.currentTimeMillis()).setSmallIcon(iconId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        Notification notification = builder.build();
        // If both sound and vibration are off, no defaults are set here.
        if (pushModel.isSoundEnable() && pushModel.isVibaEnable())
        {
            notification.defaults = Notification.DEFAULT_ALL;
        }
        else if (pushModel.isSoundEnable() && !pushModel.isVibaEnable())
        {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        else if (pushModel.isVibaEnable() && !pushModel.isSoundEnable())
        {
            notification.defaults = Notification.DEFAULT_VIBRATE;
        }
        // This assignment replaces all flags on the built notification with FLAG_AUTO_CANCEL
        // alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, notification);
        notifyId += 1;
    }

    /**
     * 保存设置
     */
    public static void saveNotifySetting(String which, boolean isChecked) {
        // The stored value is the inverse of the checkbox: checked saves "0", which
        // loadPushSettings reads as on.
        AppConfigStore.setConfigValue(which, isChecked ? "0" : "1");
    }
}
