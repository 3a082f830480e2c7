/*
 * Defines the broadcast action for incoming-message UI updates and forwards each broadcast it
 * receives to the context it was registered on.
 */
package com.quaralia.mobileim.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 用于更新UI的广播接受器（已收消息）
 */
public class UIDataReceiver extends BroadcastReceiver {
    /**
     * Built once, when the class loads, from the application package name followed by
     * "UIDataReceiver"; senders and registrations must use this same string.
     */
    public static String ACTION = AppUtil.getApplicationContext()
            .getPackageName() + "UIDataReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiving context must implement MessageReceiver, or this cast throws
        // ClassCastException before anything is forwarded.
        MessageReceiver receiver = (MessageReceiver) context;
        receiver.receiveMessageAction(context, intent);
    }

}
