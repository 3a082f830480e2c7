/*
 * Logs a user in against the login web service and keeps UserSession in step with the outcome.
 * runTask sends the XML-escaped login id and the digest of the password in a gb2312 XML parameter
 * block, then parses the JSON reply. The first UserArea entry is saved with the login id and
 * password only when the status is 1 and the entry's success flag is "true", ignoring case. Every
 * other outcome clears the session, and the parsed LoginResult is returned either way.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.action.model.UserArea;
import com.quaralia.frame.config.LoginConfig;
import com.quaralia.frame.config.LoginResult;
import com.quaralia.frame.config.UserSession;
import com.quaralia.frame.core.crypto.DigestUtil;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.frame.core.task.TaskContext;
import com.quaralia.frame.core.task.TaskResult;

/**
 * 登录任务
 */
public class LoginTask extends ServiceTask {

    public String loginId;
    public String password;

    public LoginTask(TaskContext context, int viewIndex) {
        super(context, viewIndex);
    }

    @Override
    public TaskResult runTask() {
        String validateData = LoginConfig.getValidateData();
        String nameSpace = LoginConfig.getNameSpace();
        String parasXml = String
                .format("<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><LoginID>%s</LoginID><Password>%s</Password></paras>",
                        escapeXml(loginId), DigestUtil.encode(password));
        WebServiceRequest request = new WebServiceRequest(LoginConfig.getLoginUrl(), "UserLogin2", nameSpace);
        request.addProperty("ValidateData", validateData);
        request.addProperty("ParasXml", parasXml);
        String loginResultJson = request.call();

        LoginResult loginResult = LoginConfig.parseLoginResult(loginResultJson);
        if (loginResult.status == 1) {
            String userAreaJson = JsonUtil.getSection(loginResultJson, "UserArea");
            userAreaJson = LoginConfig.formatUserArea(userAreaJson);
            // Only the first parsed entry is used; an empty list would throw here instead of
            // falling through to clearing the session.
            UserArea area = (UserArea) JsonListParser.parseList(userAreaJson, UserArea.class).get(0);

            loginResult.userArea = area;
            // 标志为 true 时保存登录信息
            if ("true".equals(area.success.toLowerCase())) {
                area.loginId = loginId;
                area.password = password;
                UserSession.save(area);
                return loginResult;
            }
        }
        // Reached for any status other than 1 and for any success flag other than "true", so no
        // credentials from an earlier login remain saved.
        UserSession.clear();
        return loginResult;
    }

    // 转义 XML 特殊字符，防止拼接参数破坏报文结构
    private static String escapeXml(String text) {
        // A null login id returns null, which String.format then writes as the text "null" inside
        // the LoginID element.
        if (text == null) {
            return null;
        }
        // & is replaced first so the ampersands added by the later replacements are not escaped
        // twice. Example: "a<b" becomes "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
