/*
 * Deletes one message from local storage when the menu item is clicked. On success it passes a
 * what=1 message carrying the deleted model to the owning adapter's handler; on failure it shows a
 * toast. The dialog is dismissed in both cases.
 */
package com.quaralia.mobileim.ui;

import android.os.Message;
import android.view.View;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.model.IMChatMsgModel;

/**
 * 删除消息点击事件
 */
class DeleteClickListener implements View.OnClickListener {
    final ChatRecordAdapter owner;
    final IMChatMsgModel msg;

    DeleteClickListener(ChatRecordAdapter chatRecordAdapter,
            IMChatMsgModel model) {
        owner = chatRecordAdapter;
        msg = model;
    }

    @Override
    public void onClick(View v) {
        // Counts as success only when exactly one row is removed. The msgid delete is tried only
        // when the rowid delete does not return 1.
        if (ChatDbHelper.deleteByRowId(msg.rowid) == 1
                || ChatDbHelper.deleteByMsgId(msg.msgid) == 1) {
            Message message = owner.handler.obtainMessage();
            message.what = 1;
            message.obj = msg;
            // handleMessage is called directly, so the handler runs synchronously on the click
            // thread rather than through the message queue.
            owner.handler.handleMessage(message);
        } else {
            ToastUtils.showToast(owner.context, "删除失败");
        }
        owner.dialog.dismiss();
    }
}
