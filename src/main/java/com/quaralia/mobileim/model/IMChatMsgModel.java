package com.quaralia.mobileim.model;

import java.io.Serializable;

/**
 * 一条聊天消息。chattype "0" 单聊、"1" 群、"2" 讨论组；msgtype "0" 文字/图片、"1" 文件/语音；isshow "0" 未读；
 * issend "" 发送中、"0" 未发出、"1" 已发出；filestate 为附件状态（见 ChatDbHelper）。rowid 为本地库的行号，-1 表示尚未保存。
 * 按对象本身比较（列表中的 remove/indexOf）。
 */
public class IMChatMsgModel implements Serializable {
    public String msgid;
    public String sender_userid;
    public String receiver_userid;
    public String sendtime;
    public String isshow;
    public String issend;
    public String filestate;
    public String chattype;
    public String msgtype;
    public String content;
    public String duration;
    public String filesize;
    public int rowid = -1;
}
