package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.IMUserUtil;
import com.quaralia.mobileim.utils.MessageParser;

/**
 * Entry for incoming IM payloads (from MQTT or the offline fetch), and the hand-on of a stored
 * message to the screens and the notification.
 */
public class ChatMessageDispatcher {

    /**
     * Handles one payload on the calling thread. A message that this user sent comes back on the
     * shared topic too; it is already stored, so it is skipped.
     */
    public static void receive(String payload) {
        IMChatMsgModel model = MessageParser.parseMessage(payload);
        if (model != null && model.sender_userid.equals(IMUserUtil.getCurrentUserId())) {
            return;
        }
        new MessageSendTask(payload).run();
    }

    static void scheduleStatusTask(ChatSender sender, IMChatMsgModel model, int seconds) {
        new DelayedSendStatusTask(seconds, model, sender).start();
    }

    /**
     * Tells the screens which chat has a new message; notifies unless that chat is open.
     */
    static void dispatchMessage(IMChatMsgModel model) {
        String chatId = "0".equals(model.chattype) ? model.sender_userid : model.receiver_userid;
        Context context = AppUtil.getApplicationContext();
        Intent intent = new Intent(UIDataReceiver.ACTION);
        intent.putExtra("fromSequenceId", chatId);
        context.sendBroadcast(intent);
        String openChat = "0".equals(model.chattype) ? chatId : chatId + "_" + model.chattype;
        if (!openChat.equals(AppConfigStore.getConfigValue("IMConfigKeys_IsChatTo"))) {
            IMChatUtil.showNewMessageNotification();
        }
    }
}
