package com.quaralia.mobileim.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.mobileim.model.IMChatMsgModel;

import java.util.Map;

/**
 * Reads the IM payloads that come over MQTT. Each is one JSON object with one key:
 * {"chat"|"groupchat"|"roomchat":{"sendmessage":{message}}}, {"filetrans"|"groupsharefiles"|
 * "roomsharefiles":{message}}, {"chat"|"groupchat"|"roomchat":{"uploadsuperobject":{"msgid","content"}}}
 * and {"groups"|"rooms":{notice:{"groupid"[,"memberid"]}}}, e.g. notice "removegroupmember" or
 * "dissolvegroup". A message holds msgid, sender_userid, receiver_userid, sendtime, chattype,
 * msgtype, content, duration and filesize; a missing field reads as "".
 */
public class MessageParser {

    /**
     * @return the message of a sendmessage or file payload, or null for any other payload
     */
    public static IMChatMsgModel parseMessage(String message) {
        Map.Entry<String, JsonElement> top = top(message);
        if (top == null || !top.getValue().isJsonObject()) {
            return null;
        }
        String key = top.getKey();
        JsonObject body = top.getValue().getAsJsonObject();
        JsonObject fields;
        if (body.has("sendmessage") && body.get("sendmessage").isJsonObject()) {
            fields = body.getAsJsonObject("sendmessage");
        } else if (key.equals("filetrans") || key.endsWith("sharefiles")) {
            fields = body;
        } else {
            return null;
        }
        IMChatMsgModel model = new IMChatMsgModel();
        model.msgid = text(fields, "msgid");
        model.sender_userid = text(fields, "sender_userid");
        model.receiver_userid = text(fields, "receiver_userid");
        model.sendtime = text(fields, "sendtime");
        model.chattype = key.startsWith("group") ? "1" : key.startsWith("room") ? "2" : "0";
        model.msgtype = text(fields, "msgtype");
        if (model.msgtype.length() == 0) {
            model.msgtype = fields == body ? "1" : "0";
        }
        model.content = text(fields, "content");
        model.duration = text(fields, "duration");
        model.filesize = text(fields, "filesize");
        // 收到的文件、语音为未下载；图片的状态留空，待显示时下载
        model.filestate = "1".equals(model.msgtype) ? "1" : "";
        return model;
    }

    /**
     * @return msgid and content of an uploadsuperobject payload, or null
     */
    public static IMChatMsgModel parseFileMessage(String message) {
        JsonObject fields = inner(message, "uploadsuperobject");
        if (fields == null) {
            return null;
        }
        IMChatMsgModel model = new IMChatMsgModel();
        model.msgid = text(fields, "msgid");
        model.content = text(fields, "content");
        return model;
    }

    /**
     * @return {groupId, memberId} of a member notice
     */
    public static String[] parseMemberIds(String message) {
        JsonObject fields = inner(message, null);
        return new String[]{text(fields, "groupid"), text(fields, "memberid")};
    }

    public static String parseGroupId(String message) {
        return text(inner(message, null), "groupid");
    }

    private static Map.Entry<String, JsonElement> top(String message) {
        try {
            JsonObject o = JsonParser.parseString(message).getAsJsonObject();
            return o.entrySet().isEmpty() ? null : o.entrySet().iterator().next();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The object under the payload's one key and then under name (or under its first key when
     * name is null).
     */
    private static JsonObject inner(String message, String name) {
        Map.Entry<String, JsonElement> top = top(message);
        if (top == null || !top.getValue().isJsonObject()) {
            return null;
        }
        JsonObject body = top.getValue().getAsJsonObject();
        JsonElement e = name != null ? body.get(name)
                : body.entrySet().isEmpty() ? null : body.entrySet().iterator().next().getValue();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
