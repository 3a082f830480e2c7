package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.IMUserUtil;
import com.quaralia.mqtt.MqttConnection;

import java.io.File;

/**
 * Sends IM messages, their states and receipts over MQTT on the shared IM topic, and tells the
 * screens (UIDataReceiver broadcasts) how a send went. issend: "" sending, "1" sent, "0" not sent,
 * "2" image upload failed.
 * Payloads: {"chat"|"groupchat"|"roomchat":{"sendmessage":{message}}} for text and images,
 * {"filetrans"|"groupsharefiles"|"roomsharefiles":{message}} for files and voice (content holds the
 * bare file name, a voice name ends "_&lt;seconds&gt;.amr"), {"msgstate":{chattype, msgid, userid,
 * myid, state, sendtime}} and {"receipt":{userid, to, msgid}}.
 */
public class ChatSender {
    static final String TOPIC = "EpointMsgClientTopic";
    final Context context;

    public ChatSender(Context context) {
        this.context = context;
    }

    /**
     * @param kind 0 文字，1 图片（先上传，上传成功后在 updateSendState 中发出）
     */
    public void sendMessage(IMChatMsgModel model, int kind) {
        if (!FrmMqttService.isMqttConnected()) {
            setSendState(model.msgid, "0");
        } else if (kind == 1) {
            IMChatUtil.uploadMsgFile(model, model.sender_userid, context, model.chattype);
        } else {
            setSendState(model.msgid, publish(message(model, fields(model, model.content))) ? "1" : "0");
        }
    }

    /**
     * Called once the file of a message is on the file server: stage 3 an image, 2 a file or voice.
     */
    public void updateSendState(IMChatMsgModel model, int stage) {
        String start = model.content.substring(0, model.content.indexOf(']') + 1);
        String end = model.content.substring(model.content.lastIndexOf('['));
        String name = new File(IMChatUtil.stripMsgTags(model.content)).getName();
        if (MessageTags.msgRecordStart.equals(start) && name.lastIndexOf('.') > 0) {
            // 语音：文件名带上时长，如 voice_12.amr
            name = name.substring(0, name.lastIndexOf('.')) + "_" + model.duration + name.substring(name.lastIndexOf('.'));
        }
        JsonObject fields = fields(model, start + name + end);
        String key = stage == 3 ? null : "1".equals(model.chattype) ? "groupsharefiles"
                : "2".equals(model.chattype) ? "roomsharefiles" : "filetrans";
        setSendState(model.msgid, publish(key == null ? message(model, fields) : wrap(key, fields)) ? "1" : "0");
    }

    /**
     * 发送消息状态：state "1" 已收到，"2" 已读
     */
    public void sendMsgState(String chatType, String msgId, String userId, String myId, String state, String sendTime) {
        JsonObject fields = new JsonObject();
        fields.addProperty("chattype", chatType);
        fields.addProperty("msgid", msgId);
        fields.addProperty("userid", userId);
        fields.addProperty("myid", myId);
        fields.addProperty("state", state);
        fields.addProperty("sendtime", sendTime);
        publish(wrap("msgstate", fields));
    }

    /**
     * Tells the server that this user has the message, so it no longer keeps it as offline.
     */
    public void sendReceipt(String to, String unused, String msgId) {
        JsonObject fields = new JsonObject();
        fields.addProperty("userid", IMUserUtil.getCurrentUserId());
        fields.addProperty("to", to);
        fields.addProperty("msgid", msgId);
        publish(wrap("receipt", fields));
    }

    /**
     * The group is gone for this user: op "03" dissolved, "04" removed from it.
     */
    public void sendGroupOperation(String groupId, String op, String type) {
        String name = ChatDbHelper.getChatName(groupId, type);
        ChatDbHelper.removeGroup(groupId, type);
        Intent intent = new Intent(UIDataReceiver.ACTION);
        intent.putExtra("NOTIFI_REFLAG", op);
        intent.putExtra("groupid", groupId);
        intent.putExtra("type", type);
        intent.putExtra("groupname", name);
        context.sendBroadcast(intent);
    }

    /**
     * The file state of the row changed.
     */
    public void markSent(int rowid) {
        Intent intent = new Intent(UIDataReceiver.ACTION);
        intent.putExtra("id", rowid);
        context.sendBroadcast(intent);
    }

    public void onSendFailed(String msgid, String msgtype) {
        setSendState(msgid, "0".equals(msgtype) ? "2" : "0");
    }

    void setSendState(String msgid, String state) {
        ChatDbHelper.updateSendState(msgid, state);
        Intent intent = new Intent(UIDataReceiver.ACTION);
        intent.putExtra("sendState", state);
        intent.putExtra("msgId", msgid);
        context.sendBroadcast(intent);
    }

    static JsonObject fields(IMChatMsgModel model, String content) {
        JsonObject fields = new JsonObject();
        fields.addProperty("msgid", model.msgid);
        fields.addProperty("sender_userid", model.sender_userid);
        fields.addProperty("receiver_userid", model.receiver_userid);
        fields.addProperty("sendtime", model.sendtime);
        fields.addProperty("chattype", model.chattype);
        fields.addProperty("msgtype", model.msgtype);
        // 输入时为拼接 JSON 转义的双引号，这里由 JSON 自己转义
        fields.addProperty("content", content.replace("\\\"", "\""));
        fields.addProperty("duration", model.duration);
        fields.addProperty("filesize", model.filesize);
        return fields;
    }

    static JsonObject message(IMChatMsgModel model, JsonObject fields) {
        String key = "1".equals(model.chattype) ? "groupchat" : "2".equals(model.chattype) ? "roomchat" : "chat";
        return wrap(key, wrap("sendmessage", fields));
    }

    static JsonObject wrap(String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static boolean publish(JsonObject payload) {
        try {
            MqttConnection connection = FrmMqttService.getMqttClient();
            connection.publish(TOPIC, payload.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
