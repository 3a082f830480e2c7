/*
 * Runs a keyword search over one stored conversation. Set keyword, sequenceId and chatType before
 * it runs; the matching messages come back oldest first.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileim.utils.ChatDbHelper;

/**
 * 在本地聊天记录中按关键字查找；结果为该会话中内容含关键字的消息列表。
 */
public class SearchThread extends ServiceTask {
    public String keyword;
    public String sequenceId;
    public String chatType;

    public SearchThread(int taskId, NbBarListener listener) {
        super(taskId, listener);
    }

    @Override
    public Object execute() {
        return ChatDbHelper.searchMessages(sequenceId, keyword, chatType);
    }
}
