/*
 * Uploads one message's file on a background thread through IMChatUtil.postMultipart and reports
 * the outcome to the ChatSender. Only a response body of exactly "0" counts as success. A non-200
 * reply (null body), any other body, or an IOException marks the message failed.
 */
package com.quaralia.mobileim.action;

import com.quaralia.mobileim.model.IMChatMsgModel;

import java.io.File;
import java.io.IOException;
import java.util.Map;

final class UploadThread extends Thread {

    UploadThread(String url, Map params, File file, ChatSender msgStore, IMChatMsgModel message) {
        this.url = url;
        this.params = params;
        this.file = file;
        this.msgStore = msgStore;
        this.message = message;
    }

    final String url;
    final Map params;
    final File file;
    final ChatSender msgStore;
    final IMChatMsgModel message;

    @Override
    public void run() {
        // Thread.run without a Runnable does nothing, so the upload below is all the work.
        super.run();
        //上传文件-----
        try {
            String result = IMChatUtil.postMultipart(this.url, this.params, file);//上传文件
            if ("0".equals(result)) {
                // Success is recorded as state 3 for msgtype "0" and as state 2 for every other
                // msgtype.
                this.msgStore.updateSendState(this.message, "0".equals(this.message.msgtype) ? 3 : 2);//发送成功
            } else {
                this.msgStore.onSendFailed(this.message.msgid, this.message.msgtype);//发送失败
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.msgStore.onSendFailed(this.message.msgid, this.message.msgtype);//发送失败
        }
    }
}
