/*
 * Forwards the chosen message through IMChatUtil with the owner's context and handler, then
 * dismisses the owner's menu dialog.
 */
package com.quaralia.mobileim.ui;

import android.view.View;

import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileim.model.IMChatMsgModel;

/**
 * 转发消息点击事件
 */
class ForwardClickListener implements View.OnClickListener {
    final ChatRecordAdapter owner;
    final IMChatMsgModel msg;

    ForwardClickListener(ChatRecordAdapter chatRecordAdapter,
            IMChatMsgModel model) {
        owner = chatRecordAdapter;
        msg = model;
    }

    @Override
    public void onClick(View v) {
        IMChatUtil.forwardMessage(owner.context, msg, owner.handler);
        owner.dialog.dismiss();
    }
}
