/*
 * Forwards a captured chat message to the person picked in the chooser screen, as a new personal
 * chat. IMChatUtil.forwardMessage builds this callback with a type code (0 text, 1 image, 2 file,
 * 3 voice) and content already stripped of its tags. On selection the content is wrapped again in
 * the matching tags, and msgtype, duration and file size are copied from the original message. The
 * result goes to the handler with code 7, 8 or 9.
 */
package com.quaralia.mobileim.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.IMUserUtil;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.model.MOAUserModel;

final class ForwardCallBack implements MOAChoosePersonActivity.SingleCheckCallBack {
    final Context context;

    ForwardCallBack(Context context, Handler handler, IMChatMsgModel model, int type, String content) {
        this.context = context;
        this.handler = handler;
        this.model = model;
        this.type = type;
        this.content = content;
    }

    final Handler handler;
    final IMChatMsgModel model;
    final int type;
    final String content;

    @Override
    public void singleCheckCallBack(String s, MOAUserModel model) {
        String userId = IMUserUtil.getCurrentUserId();
        // The parameter model is the chosen person and hides the field of the same name;
        // this.model is the message being forwarded.
        if (userId.equals(model.SequenceId)) {
            ToastUtils.showToast(context, "您无法与自己聊天");
            return;
        } else {
            String receiverId = model.SequenceId;
            Message msg = handler.obtainMessage();
            // Chat type "0" makes every forward a personal chat, whatever the original message's
            // chat type was.
            IMChatMsgModel message = IMChatUtil.createMsgModel(userId, receiverId, "0");
            message.msgtype = this.model.msgtype;
            if (type == 0) {
                message.content = content;
                msg.obj = message;
                msg.what = 7;
            } else if (type == 1) {
                message.content = MessageTags.msgImageStart + content + MessageTags.msgImageEnd;
                msg.obj = message;
                msg.what = 8;
            } else {
                message.duration = this.model.duration;
                message.filesize = this.model.filesize;
                // Types 2 and 3 both land here; a file keeps an empty duration, so the duration
                // decides between file and voice tags.
                if (TextUtils.isEmpty(message.duration)) {
                    message.content = MessageTags.msgFileStart + content + MessageTags.msgFileEnd;

                } else {
                    message.content = MessageTags.msgRecordStart + content + MessageTags.msgRecordEnd;
                }

                msg.obj = message;
                msg.what = 9;
            }
            // handleMessage is called directly, so the message is processed at once on the calling
            // thread rather than queued; obtainMessage only supplies the Message object.
            handler.handleMessage(msg);
        }
    }
}
