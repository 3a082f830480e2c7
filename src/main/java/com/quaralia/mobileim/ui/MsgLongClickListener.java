/*
 * Opens the message menu through ChatRecordAdapter.showMsgMenu when a message view is
 * long-pressed, passing the pressed view and the bound message.
 */
package com.quaralia.mobileim.ui;

import android.view.View;

import com.quaralia.mobileim.model.IMChatMsgModel;

/**
 * 消息长按事件
 */
public class MsgLongClickListener implements View.OnLongClickListener {
    final ChatRecordAdapter owner;
    IMChatMsgModel msg;

    public MsgLongClickListener(ChatRecordAdapter chatRecordAdapter,
            IMChatMsgModel model) {
        owner = chatRecordAdapter;
        msg = model;
    }

    @Override
    public boolean onLongClick(View v) {
        ChatRecordAdapter.showMsgMenu(owner,v, msg);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
