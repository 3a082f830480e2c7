/*
 * Handles one raw incoming JSON string, choosing a branch by its leading text. Direct and group or
 * room chat messages are parsed, normalized, saved, answered with a state update and a receipt
 * through ChatSender, and handed to ChatMessageDispatcher. Upload notices record a file row and
 * mark it sent. Group and room notices either drop a member locally or send a group operation. All
 * of this runs on the calling thread through a fresh ChatSender built on the application context.
 */
package com.quaralia.mobileim.action;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.GroupRefreshTask;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.MessageParser;

final class MessageSendTask implements Runnable {
    final String message;

    MessageSendTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        ChatSender sender = new ChatSender(AppUtil.getApplicationContext());
        // Id of the local user; direct messages addressed to anyone else are ignored, and removal
        // notices naming this id are handled as the user leaving.
        String mySequenceId = AppConfigStore.getValue("MOAConfigKeys_SequenceId");
        // Branches compare exact prefixes, so key order or spacing in the JSON decides the path,
        // and a message matching no prefix is dropped.
        if (message.startsWith("{\"chat\":{\"sendmessage\":")
                || message.startsWith("{\"filetrans\"")) {
            IMChatMsgModel model = MessageParser.parseMessage(message);
            // A null parse result or a different receiver skips the message entirely.
            if (model != null && mySequenceId.equals(model.receiver_userid)) {
                // Doubled single quotes are collapsed, so it''s becomes it's.
                if (model.content.contains("''"))
                    model.content = model.content.replace("''", "'");
                model.issend = "1";
                model.isshow = "0";
                // For a voice message the tag-stripped text is expected to end like name_12.amr:
                // the duration is the text between the last underscore and the last dot, "12", and
                // every "_12" is then removed from the content; with no dot, substring throws
                // StringIndexOutOfBoundsException.
                if (IMChatUtil.isVoiceMsg(model.content)) {//更新显示的content
                    String str = IMChatUtil.stripMsgTags(model.content);
                    model.duration = str.substring(str.lastIndexOf("_") + 1,
                            str.lastIndexOf("."));
                    model.content = model.content.replace("_" + model.duration, "");
                }
                ChatDbHelper.saveMessage(model, mySequenceId);
                // State "1" is reported to the sender for this message id, carrying the original
                // send time.
                sender.sendMsgState(model.chattype, model.msgid, model.sender_userid,
                        mySequenceId, "1", model.sendtime);
                // Plain image messages (msgtype "0") get their file-state update 30 seconds later
                // from a delayed task, while voice messages have their file downloaded instead.
                if (IMChatUtil.hasImageTag(model.content)
                        && "0".equals(model.msgtype)) {
                    ChatMessageDispatcher.scheduleStatusTask(sender, model, 30);
                } else if (IMChatUtil.isVoiceMsg(model.content)) {
                    IMChatUtil.downloadMsgFile(model, AppUtil
                            .getApplicationContext());//下载文件
                }
                // The receipt is addressed to the sender here, whereas the group branch addresses
                // it to the group id.
                sender.sendReceipt(model.sender_userid, null, model.msgid);
                ChatMessageDispatcher.dispatchMessage(model);
            }
        } else if (message.startsWith("{\"chat\":{\"uploadsuperobject\":")
                || message.startsWith("{\"groupchat\":{\"uploadsuperobject\":")
                || message.startsWith("{\"roomchat\":{\"uploadsuperobject\":")) {
            IMChatMsgModel model = MessageParser.parseFileMessage(message);
            if (model != null) {

                try {
                    // The three-second pause comes before the database write; an interrupt is only
                    // logged and the write still happens.
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();

                }
                int rowid = ChatDbHelper.saveFileRecord(model.msgid, model.content);
                // A negative row id means no row was stored, so nothing is updated or reported.
                if (rowid > -1) {
                    ChatDbHelper
                            .updateFileState(rowid + "", "1");
                    sender.markSent(rowid);
                }
            }
        } else if (message.startsWith("{\"users\"")) {
            // user lists are not handled here
        } else if (message.startsWith("{\"groupchat\":{\"sendmessage\":")
                || message.startsWith("{\"groupsharefiles\"")
                || message.startsWith("{\"roomchat\":{\"sendmessage\":")
                || message.startsWith("{\"roomsharefiles\"")) {
            IMChatMsgModel model = MessageParser.parseMessage(message);
            if (model != null) {
                String type = model.chattype;
                // receiver_userid serves as the group id here; the message is kept only if a local
                // session exists for it or GroupRefreshTask reports membership, otherwise it is
                // dropped.
                if(ChatDbHelper.hasChatSession(model.receiver_userid, type)
                        || GroupRefreshTask.isMemberOf(model.receiver_userid, type)) {
                    if (model.content.contains("''"))
                        model.content = model.content.replace("''", "'");
                    model.issend = "1";
                    model.isshow = "0";
                    if (IMChatUtil.isVoiceMsg(model.content)) {//更新显示的content
                        String str = IMChatUtil.stripMsgTags(model.content);
                        model.duration = str.substring(str.lastIndexOf("_") + 1,
                                str.lastIndexOf("."));
                        model.content = model.content.replace("_" + model.duration, "");
                    }
                    ChatDbHelper.saveMessage(model, mySequenceId);
                    // State and receipt go to receiver_userid, the group, not to the individual
                    // sender.
                    sender.sendMsgState(model.chattype,
                            model.msgid, model.receiver_userid, mySequenceId, "1", model.sendtime);
                    if (IMChatUtil.hasImageTag(model.content)
                            && "0".equals(model.msgtype)) {
                        ChatMessageDispatcher.scheduleStatusTask(sender, model, 30);
                    } else if (IMChatUtil.isVoiceMsg(model.content)) {
                        IMChatUtil.downloadMsgFile(model, AppUtil
                                .getApplicationContext());//下载文件
                    }
                    sender.sendReceipt(model.receiver_userid, null, model.msgid);
                    ChatMessageDispatcher.dispatchMessage(model);
                }
            }
        } else if (message.startsWith("{\"rooms\"")
                || message.startsWith("{\"groups\"")) {
            // type is "1" for groups and "2" for rooms, the same values passed to ChatDbHelper and
            // sendGroupOperation.
            String type = "1";
            if (message.startsWith("{\"rooms\"")) {
                type = "2";
            }
            if (message.contains("removegroupmember")
                    || message.contains("removeroommember")) {
                // The result is read as group id then member id; fewer than two entries would
                // throw ArrayIndexOutOfBoundsException.
                String[] temp = MessageParser.parseMemberIds(message);
                String groupid = temp[0];
                String memberId = temp[1];
                // When the removed member is the local user, operation "04" is sent for the group;
                // any other member is only deleted from the local database.
                if (mySequenceId.equals(memberId)) {
                    sender.sendGroupOperation(groupid, "04", type);
                } else {
                    ChatDbHelper.removeGroupMember(groupid, memberId, type);
                }
            } else {
                // Any other group or room notice sends operation "03" for the parsed group id.
                sender.sendGroupOperation(MessageParser.parseGroupId(message),
                        "03", type);
            }
        }

    }
}
