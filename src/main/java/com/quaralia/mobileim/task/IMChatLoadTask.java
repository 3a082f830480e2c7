package com.quaralia.mobileim.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.action.ChatSender;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ChatDbHelper;

import java.util.List;

/**
 * Loads one page of a conversation from the local store, oldest first: the newest page when
 * lastRowId is "", else the page before that row. The loaded messages count as read: the store
 * marks them so and their senders are told (state "2").
 */
public class IMChatLoadTask extends BaseTask {
    public String msgType;
    public String fromSequenceId;
    public String mySequenceId;
    public ChatSender sendMsg;
    public int pageSize;
    public String lastRowId;

    @Override
    public Object execute() {
        List<IMChatMsgModel> list = ChatDbHelper.queryMsgList(fromSequenceId, lastRowId, pageSize, false, msgType);
        IMChatUtil.markAllRead(list, mySequenceId, sendMsg);
        ChatDbHelper.markRead(fromSequenceId, msgType);
        return list;
    }
}
