/*
 * Background thread that waits a given number of seconds, then writes file state "2" to every
 * pending row recorded for one message and reports each row to the ChatSender.
 */
package com.quaralia.mobileim.action;

import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ChatDbHelper;

import java.util.List;

final class DelayedSendStatusTask extends Thread {
    final int delaySeconds;
    final IMChatMsgModel model;
    final ChatSender handler;

    DelayedSendStatusTask(int delaySeconds,
                          IMChatMsgModel model, ChatSender handler) {
        this.delaySeconds = delaySeconds;
        this.model = model;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The delay is converted to milliseconds, so 30 becomes 30000; an interrupt is only
            // logged and the rows are still updated, just earlier.
            Thread.sleep(delaySeconds * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<Integer> rowidList = ChatDbHelper
                .getPendingIds(model.msgid);
        for (int rowid : rowidList) {
            model.filestate = "2";
            ChatDbHelper.updateFileState(rowid + "", model.filestate);
            handler.markSent(rowid);
        }
    }
}
