package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;

import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ChatDbHelper;

/**
 * Follows the download of a received file or voice message: the row's download state becomes
 * "4" downloading, "3" done or "2" failed, and the chat is told (by row id, and the percent by
 * msgid).
 */
final class DownloadListener implements com.quaralia.frame.core.download.DownloadListener {
    final IMChatMsgModel msg;
    final ChatSender sender;
    final Context context;

    DownloadListener(IMChatMsgModel msg, ChatSender sender, Context context, AttachFileInfo info) {
        this.msg = msg;
        this.sender = sender;
        this.context = context;
    }

    private void setState(String state) {
        ChatDbHelper.updateFileState(msg.rowid + "", state);
        sender.markSent(msg.rowid);
    }

    @Override
    public void onStart(long id, int status) {
        setState("4");
    }

    @Override
    public void onPercent(long id, int current, int total) {
        Intent intent = new Intent(UIDataReceiver.ACTION);
        intent.putExtra("percent", (total > 0 ? current * 100L / total : 0) + "");
        intent.putExtra("msgId", msg.msgid);
        context.sendBroadcast(intent);
    }

    @Override
    public void onPanse(long id) {
        setState("1");
    }

    @Override
    public void onError(long id, String message) {
        setState("2");
    }

    @Override
    public void onFinish(long id, String filePath) {
        setState("3");
    }
}
