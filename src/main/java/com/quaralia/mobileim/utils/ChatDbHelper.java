/*
 * Holds the SQL for messages, groups, group members and address-book lookups over IM_Message,
 * IM_Group, IM_GroupMember and MOA_User. Most message and group statements add OwnerId = me(),
 * which is read on each call, so rows are kept apart per logged-in user. Reads go through
 * messages(), first() and count(), which turn null columns into empty strings. first() returns ""
 * when no row matches, and callers use that as the not-found signal. Paging queries fetch newest
 * first in SQL and reverse in memory, so callers get pages oldest first.
 */
package com.quaralia.mobileim.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.data.DatabaseHelper;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.model.IMGroupMemberModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 微消息的本地存储。消息按当前用户（OwnerId）和会话（ChatId：单聊为对方的 SequenceId，群/讨论组为群号）存放，行号 RowId
 * 随保存递增。IsShow "0" 未读；IsSend "" 发送中、"0" 未发出、"1" 已发出；FileState "1" 未下载、"2" 失败、"3" 已有本地文件、
 * "4" 下载中。人员取自通讯录表 MOA_User（SequenceId 为其微消息号）。
 */
public class ChatDbHelper {
    static final String MSG = "IM_Message";
    /**
     * CHAT takes three arguments in this order: owner, chat id, chat type. Queries append to it,
     * so their argument arrays start with those three.
     */
    static final String CHAT = "OwnerId = ? AND ChatId = ? AND ChatType = ?";

    /**
     * Fetched from the shared helper on every call; nothing here closes the database.
     */
    static SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    static String me() {
        return IMUserUtil.getCurrentUserId();
    }

    /**
     * Varargs shorthand for building bind-argument arrays.
     */
    static String[] args(String... values) {
        return values;
    }

    /**
     * rawQuery binds only strings, so numbers go in as text. The SQL wraps them in CAST(? AS
     * INTEGER) so that LIMIT and RowId comparisons treat them as numbers.
     */
    static String n(int value) {
        return String.valueOf(value);
    }

    // ---- 消息

    /** 保存消息并写回 rowid；同一会话中已有同一 msgid 的消息时只写回其 rowid。 */
    public static void saveMsg(IMChatMsgModel m, String myId) {
        // For a received single chat the ChatId is the sender; otherwise it is the receiver, which
        // for group messages holds the group id. Example: chattype "0" from A to me gives A, and
        // from me to B gives B.
        String chatId = "0".equals(m.chattype) && myId.equals(m.receiver_userid) ? m.sender_userid : m.receiver_userid;
        // The duplicate check uses owner, chat and msgid, but not ChatType. A repeated delivery
        // keeps the stored row and only copies its RowId back into the model.
        String rowid = first("SELECT RowId FROM IM_Message WHERE OwnerId = ? AND ChatId = ? AND MsgId = ?",
                args(myId, chatId, m.msgid));
        if (rowid.length() > 0) {
            m.rowid = Integer.parseInt(rowid);
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("OwnerId", myId);
        cv.put("ChatId", chatId);
        cv.put("MsgId", m.msgid);
        cv.put("SenderId", m.sender_userid);
        cv.put("ReceiverId", m.receiver_userid);
        cv.put("SendTime", m.sendtime);
        cv.put("IsShow", m.isshow);
        cv.put("IsSend", m.issend);
        cv.put("FileState", m.filestate);
        cv.put("ChatType", m.chattype);
        cv.put("MsgType", m.msgtype);
        cv.put("Content", m.content);
        cv.put("Duration", m.duration);
        cv.put("FileSize", m.filesize);
        // insert returns -1 on failure, which leaves rowid at -1, the unsaved value.
        m.rowid = (int) db().insert(MSG, null, cv);
    }

    public static void saveMessage(IMChatMsgModel m, String myId) {
        saveMsg(m, myId);
    }

    /**
     * 一个会话中的 count 条消息，旧的在前：lastRowId 为空时取最新的；否则 newer 为 true 时取该行之后的，为 false 时取该行之前的。
     */
    public static List<IMChatMsgModel> queryMsgList(String id, String lastRowId, int count, boolean newer, String chatType) {
        // A null or empty lastRowId asks for the newest page.
        if (lastRowId == null || lastRowId.length() == 0) {
            // Takes the newest count rows in descending order, then reverses them. Example: rows 1
            // to 50 with count 20 give 31 to 50 in ascending order.
            return reversed(messages(CHAT + " ORDER BY RowId DESC LIMIT CAST(? AS INTEGER)", args(me(), id, chatType, n(count))));
        }
        if (newer) {
            // Newer rows already come ascending from SQL, so no reverse is needed.
            return messages(CHAT + " AND RowId > CAST(? AS INTEGER) ORDER BY RowId LIMIT CAST(? AS INTEGER)",
                    args(me(), id, chatType, lastRowId, n(count)));
        }
        // The older page is the count rows just below lastRowId. Example: lastRowId 31 with count
        // 20 gives 11 to 30.
        return reversed(messages(CHAT + " AND RowId < CAST(? AS INTEGER) ORDER BY RowId DESC LIMIT CAST(? AS INTEGER)",
                args(me(), id, chatType, lastRowId, n(count))));
    }

    public static List<IMChatMsgModel> queryMsgs(String id, String lastRowId, int count, boolean newer, String chatType) {
        return queryMsgList(id, lastRowId, count, newer, chatType);
    }

    /** 键为 Content、IsSend、ChatType、MsgType；没有该消息时为空。 */
    public static HashMap<String, Object> getMsgById(String msgid) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Cursor c = db().rawQuery("SELECT Content, IsSend, ChatType, MsgType FROM IM_Message WHERE OwnerId = ? AND MsgId = ?",
                args(me(), msgid));
        // Only the first matching row is read; the lookup is by owner and msgid alone, across all
        // chats.
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Null columns become "", so every key is present whenever the row exists.
                map.put(c.getColumnName(i), text(c, i));
            }
        }
        c.close();
        return map;
    }

    /** 按 msgid 与内容找到的行号，没有时为空串。 */
    public static String getFallbackRowId(String msgid, String content) {
        return first("SELECT RowId FROM IM_Message WHERE OwnerId = ? AND MsgId = ? AND Content = ?", args(me(), msgid, content));
    }

    public static int deleteByRowId(int rowid) {
        return db().delete(MSG, "OwnerId = ? AND RowId = ?", args(me(), String.valueOf(rowid)));
    }

    public static int deleteByMsgId(String msgid) {
        return db().delete(MSG, "OwnerId = ? AND MsgId = ?", args(me(), msgid));
    }

    public static void clearChatRecords(String id, String type) {
        db().delete(MSG, CHAT, args(me(), id, type));
    }

    public static int getMessageCount(String id, String type) {
        return count("SELECT COUNT(*) FROM IM_Message WHERE " + CHAT, args(me(), id, type));
    }

    /** 第 page 页（从 1 起，最旧的在第 1 页）。 */
    public static List<IMChatMsgModel> getPageMessages(String id, int size, int page, String type) {
        // A page of 0 or below is clamped to offset 0. Example: size 20 and page 3 skip 40 rows.
        return messages(CHAT + " ORDER BY RowId LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)",
                args(me(), id, type, n(size), n(Math.max(0, (page - 1) * size))));
    }

    /** msgid 之前（dir 0）或之后（dir 1）的 size 条消息，旧的在前。 */
    public static List<IMChatMsgModel> getPageMessagesAt(String id, int size, String msgid, int dir, String type) {
        // The pivot subquery repeats CHAT, so the arguments list owner, chat and type twice, then
        // msgid, then size. A msgid that is not in the conversation makes the pivot NULL, so
        // nothing matches and the list is empty.
        String pivot = "(SELECT RowId FROM IM_Message WHERE " + CHAT + " AND MsgId = ?)";
        String[] a = args(me(), id, type, me(), id, type, msgid, n(size));
        if (dir == 0) {
            return reversed(messages(CHAT + " AND RowId < " + pivot + " ORDER BY RowId DESC LIMIT CAST(? AS INTEGER)", a));
        }
        return messages(CHAT + " AND RowId > " + pivot + " ORDER BY RowId LIMIT CAST(? AS INTEGER)", a);
    }

    /** 消息在会话中的位置（从 0 起）。 */
    public static int getMessagePosition(String id, String msgid) {
        // Counts lower RowIds in the same chat without filtering by chat type. With msgid absent,
        // the subquery is NULL and the result is 0.
        return count("SELECT COUNT(*) FROM IM_Message WHERE OwnerId = ? AND ChatId = ? AND RowId < "
                + "(SELECT RowId FROM IM_Message WHERE OwnerId = ? AND ChatId = ? AND MsgId = ?)", args(me(), id, me(), id, msgid));
    }

    /** 会话中内容含关键字的消息，旧的在前。 */
    public static List<IMChatMsgModel> searchMessages(String id, String keyword, String type) {
        // The keyword goes into LIKE without ESCAPE, so % and _ in it keep their wildcard meaning.
        // SQLite's LIKE ignores case only for ASCII letters.
        return messages(CHAT + " AND Content LIKE ? ORDER BY RowId", args(me(), id, type, "%" + keyword + "%"));
    }

    /** 每个会话的最后一条消息，最新的会话在前。 */
    public static List<IMChatMsgModel> getRecentMessages() {
        // Groups by chat and type, takes each chat's highest RowId, then loads those rows with the
        // newest chat first.
        return messages("RowId IN (SELECT MAX(RowId) FROM IM_Message WHERE OwnerId = ? GROUP BY ChatId, ChatType)"
                + " ORDER BY RowId DESC", args(me()));
    }

    public static int getUnreadCount() {
        // Counts unread messages across all of the current user's chats.
        return count("SELECT COUNT(*) FROM IM_Message WHERE OwnerId = ? AND IsShow = '0'", args(me()));
    }

    public static int getUnreadCount(String id, String type) {
        return count("SELECT COUNT(*) FROM IM_Message WHERE " + CHAT + " AND IsShow = '0'", args(me(), id, type));
    }

    public static boolean hasChatSession(String id, String type) {
        return getMessageCount(id, type) > 0;
    }

    public static void markRead(String id, String type) {
        ContentValues cv = new ContentValues();
        cv.put("IsShow", "1");
        // Only rows that are still "0" are changed.
        db().update(MSG, cv, CHAT + " AND IsShow = '0'", args(me(), id, type));
    }

    /** 把所有未读标记为 from 的消息改为 to（null 即清除）。 */
    public static void updateUnreadStatus(String from, String to) {
        replace("IsShow", from, to);
    }

    /** 把所有发送状态为 from 的消息改为 to，例如断开时把发送中（""）的改为未发出（"0"）。 */
    public static void updateMessageStatus(String from, String to) {
        replace("IsSend", from, to);
    }

    public static void updateSendState(String msgid, String state) {
        ContentValues cv = new ContentValues();
        cv.put("IsSend", state);
        db().update(MSG, cv, "OwnerId = ? AND MsgId = ?", args(me(), msgid));
    }

    static void replace(String column, String from, String to) {
        ContentValues cv = new ContentValues();
        cv.put(column, to);
        // SQL = never matches NULL, so a null from needs IS NULL. A null to is stored as NULL.
        // Example: updateMessageStatus("", "0") turns sending into unsent.
        if (from == null) {
            db().update(MSG, cv, "OwnerId = ? AND " + column + " IS NULL", args(me()));
        } else {
            db().update(MSG, cv, "OwnerId = ? AND " + column + " = ?", args(me(), from));
        }
    }

    // ---- 文件

    /** 服务器收到文件后，找到该消息的行号；没有该消息时为 -1。 */
    public static int saveFileRecord(String msgid, String content) {
        // Looks up the msgid across all of the owner's chats; "" from first() means not found and
        // becomes -1.
        String rowid = first("SELECT RowId FROM IM_Message WHERE OwnerId = ? AND MsgId = ?", args(me(), msgid));
        return rowid.length() == 0 ? -1 : Integer.parseInt(rowid);
    }

    public static void updateFileState(String rowid, String state) {
        ContentValues cv = new ContentValues();
        cv.put("FileState", state);
        db().update(MSG, cv, "RowId = ?", args(rowid));
    }

    public static String getFileState(int rowid) {
        return first("SELECT FileState FROM IM_Message WHERE RowId = ?", args(String.valueOf(rowid)));
    }

    public static String getDownloadStatus(int rowid) {
        return getFileState(rowid);
    }

    /** 该消息中文件尚无结果（既非可下载、失败，也非已有本地文件）的行。 */
    public static List<Integer> getPendingIds(String msgid) {
        List<Integer> ids = new ArrayList<Integer>();
        // NULL needs its own test because NOT IN is never true for NULL. Example: states "4" and
        // NULL are returned, while "1", "2" and "3" are not.
        Cursor c = db().rawQuery("SELECT RowId FROM IM_Message WHERE OwnerId = ? AND MsgId = ?"
                + " AND (FileState IS NULL OR FileState NOT IN ('1', '2', '3'))", args(me(), msgid));
        while (c.moveToNext()) {
            ids.add(c.getInt(0));
        }
        c.close();
        return ids;
    }

    // ---- 群与讨论组

    public static List<IMGroupInfoModel> getGroups(String type) {
        List<IMGroupInfoModel> list = new ArrayList<IMGroupInfoModel>();
        // ORDER BY rowid returns groups in insertion order, the order saveGroups wrote them.
        Cursor c = db().rawQuery("SELECT GroupId, GroupName, Type FROM IM_Group WHERE OwnerId = ? AND Type = ? ORDER BY rowid",
                args(me(), type));
        while (c.moveToNext()) {
            IMGroupInfoModel m = new IMGroupInfoModel();
            m.groupid = text(c, 0);
            m.groupname = text(c, 1);
            m.type = text(c, 2);
            list.add(m);
        }
        c.close();
        return list;
    }

    public static List<IMGroupInfoModel> getGroupsByType(String type) {
        return getGroups(type);
    }

    public static boolean isGroupValid(String groupid, String type) {
        return count("SELECT COUNT(*) FROM IM_Group WHERE OwnerId = ? AND GroupId = ? AND Type = ?", args(me(), groupid, type)) > 0;
    }

    public static boolean isGroupActive(String groupid, String type) {
        return isGroupValid(groupid, type);
    }

    /** 用服务器返回的列表替换当前用户的群和讨论组。 */
    public static void saveGroups(List<IMGroupInfoModel> groups) {
        SQLiteDatabase db = db();
        // The delete and the inserts run in one transaction, so a failure midway rolls back and
        // the old list stays. An empty list clears all of the user's groups.
        db.beginTransaction();
        try {
            db.delete("IM_Group", "OwnerId = ?", args(me()));
            for (IMGroupInfoModel g : groups) {
                ContentValues cv = new ContentValues();
                cv.put("OwnerId", me());
                cv.put("GroupId", g.groupid);
                cv.put("GroupName", g.groupname);
                cv.put("Type", g.type);
                db.insert("IM_Group", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 群已解散或已被移出：删除群及其成员。 */
    public static void removeGroup(String groupid, String type) {
        db().delete("IM_Group", "OwnerId = ? AND GroupId = ? AND Type = ?", args(me(), groupid, type));
        // Member rows carry the same group id and type, so they are removed together with the
        // group.
        db().delete("IM_GroupMember", "OwnerId = ? AND GroupId = ? AND Type = ?", args(me(), groupid, type));
    }

    public static List<IMGroupMemberModel> getGroupMembers(String groupid, String type) {
        List<IMGroupMemberModel> list = new ArrayList<IMGroupMemberModel>();
        Cursor c = db().rawQuery("SELECT MemberId, Name, IsManager FROM IM_GroupMember WHERE OwnerId = ? AND GroupId = ? AND Type = ?"
                + " ORDER BY rowid", args(me(), groupid, type));
        while (c.moveToNext()) {
            IMGroupMemberModel m = new IMGroupMemberModel();
            m.memberid = text(c, 0);
            m.name = text(c, 1);
            m.ismanager = text(c, 2);
            list.add(m);
        }
        c.close();
        return list;
    }

    public static void saveGroupMembers(String groupid, String type, List<IMGroupMemberModel> members) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Replaces only this group's members; other groups keep theirs.
            db.delete("IM_GroupMember", "OwnerId = ? AND GroupId = ? AND Type = ?", args(me(), groupid, type));
            for (IMGroupMemberModel m : members) {
                ContentValues cv = new ContentValues();
                cv.put("OwnerId", me());
                cv.put("GroupId", groupid);
                cv.put("Type", type);
                cv.put("MemberId", m.memberid);
                cv.put("Name", m.name);
                cv.put("IsManager", m.ismanager);
                db.insert("IM_GroupMember", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void removeGroupMember(String groupid, String memberId, String type) {
        db().delete("IM_GroupMember", "OwnerId = ? AND GroupId = ? AND MemberId = ? AND Type = ?",
                args(me(), groupid, memberId, type));
    }

    // ---- 人员

    public static String getSequenceId(String userGuid) {
        // MOA_User lookups carry no OwnerId filter.
        return first("SELECT SequenceId FROM MOA_User WHERE UserGuid = ?", args(userGuid));
    }

    public static String getUserGuidByMemberId(String memberId) {
        return first("SELECT UserGuid FROM MOA_User WHERE SequenceId = ?", args(memberId));
    }

    /** 取头像用的人员编号（UserGuid）。 */
    public static String getUserCode(String seqId) {
        return getUserGuidByMemberId(seqId);
    }

    /** 人员姓名；通讯录中没有时为其编号。 */
    public static String getUserName(String seqId) {
        String name = first("SELECT DisplayName FROM MOA_User WHERE SequenceId = ?", args(seqId));
        // Falls back to the id itself when the address book has no name or only an empty one.
        return name.length() == 0 ? seqId : name;
    }

    /** 会话名称：单聊为对方姓名，群为群名称（没有时为群号）。 */
    public static String getChatName(String id, String chatType) {
        // A single chat, "0", is named after the person; any other type is looked up in IM_Group.
        if ("0".equals(chatType)) {
            return getUserName(id);
        }
        String name = first("SELECT GroupName FROM IM_Group WHERE OwnerId = ? AND GroupId = ? AND Type = ?", args(me(), id, chatType));
        return name.length() == 0 ? id : name;
    }

    // ---- 查询工具

    static List<IMChatMsgModel> messages(String where, String[] a) {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        // The column order here fixes the indexes read below, so the two must change together.
        Cursor c = db().rawQuery("SELECT RowId, MsgId, SenderId, ReceiverId, SendTime, IsShow, IsSend, FileState, ChatType,"
                + " MsgType, Content, Duration, FileSize FROM IM_Message WHERE " + where, a);
        while (c.moveToNext()) {
            IMChatMsgModel m = new IMChatMsgModel();
            // RowId is read as an int; every other column goes through text(), so nulls become "".
            m.rowid = c.getInt(0);
            m.msgid = text(c, 1);
            m.sender_userid = text(c, 2);
            m.receiver_userid = text(c, 3);
            m.sendtime = text(c, 4);
            m.isshow = text(c, 5);
            m.issend = text(c, 6);
            m.filestate = text(c, 7);
            m.chattype = text(c, 8);
            m.msgtype = text(c, 9);
            m.content = text(c, 10);
            m.duration = text(c, 11);
            m.filesize = text(c, 12);
            list.add(m);
        }
        c.close();
        return list;
    }

    static List<IMChatMsgModel> reversed(List<IMChatMsgModel> list) {
        // Reverses in place and returns the same list.
        Collections.reverse(list);
        return list;
    }

    static String text(Cursor c, int i) {
        String s = c.getString(i);
        return s == null ? "" : s;
    }

    static String first(String sql, String[] a) {
        Cursor c = db().rawQuery(sql, a);
        // Reads only the first row's first column; no row gives "".
        String s = c.moveToFirst() ? text(c, 0) : "";
        c.close();
        return s;
    }

    static int count(String sql, String[] a) {
        // Meant for queries that always return one number, such as COUNT(*); an empty result would
        // make parseInt throw.
        return Integer.parseInt(first(sql, a));
    }
}
