/*
 * Callback type for code that handles an incoming message delivered as an Intent along with its
 * Context.
 */
package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;

/**
 * 接收消息的回调接口
 */
public interface MessageReceiver {
    void receiveMessageAction(Context context, Intent intent);
}
