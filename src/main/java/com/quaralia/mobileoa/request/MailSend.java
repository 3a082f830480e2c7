/*
 * Sends or saves a mail for the current user. It copies subject, recipients, content, notice flag
 * and outbox GUID with the stored UserGuid into JSON and returns the result of
 * ActionRequester.request for "Mail_Send_V6".
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 发送/保存邮件
 * 
 *
 */
public class MailSend extends ServiceTask {
    public String subject;
    public String toUserGuidList;
    /**
     * Starts as "" so SecretUserGuidList is sent as empty unless set; if it is set back to null,
     * Gson sends JSON null.
     */
    public String secretUserGuidList = "";// 密送
    public String chaoSongUserGuidList = "";// 抄送
    public String mailContent;
    public String ifNotice;
    public String outboxGuid;

    public MailSend(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("Subject", subject);
        params.addProperty("ToUserGuidList", toUserGuidList);
        params.addProperty("SecretUserGuidList", secretUserGuidList);
        // A null ChaoSong list is turned into "" before sending, so that key never goes out as
        // JSON null.
        params.addProperty("ChaoSongUserGuidList", chaoSongUserGuidList == null ? "" : chaoSongUserGuidList);
        params.addProperty("MailContent", mailContent);
        params.addProperty("IFNotice", ifNotice);
        params.addProperty("OutboxGuid", outboxGuid);
        return ActionRequester.request(params, "Mail_Send_V6");
    }
}
