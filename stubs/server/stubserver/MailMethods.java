// Stand-in for the OA server that cannot be had: mail. Table "mail" holds one row per mail, "mailbox" one row
// per user and box (BoxType 100000 inbox, 100001 sent; IsRead, IsSign, SignTime), "mailfeedback" the
// feedback and "mailattach" the uploaded attachments (content in blobs "mailattach:<AttachGuid>").
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.OaServer.now;
import static stubserver.OaServer.page;
import static stubserver.OaServer.str;
import static stubserver.OaServer.wrap;

final class MailMethods {
    static final String INBOX = "100000", SENT = "100001";

    static void register(OaServer s) {
        s.register("Mail_GetList_V6", c -> list(s, c, r -> c.s("boxType").equals(str(r, "BoxType"))));
        s.register("Mail_GetUnreadList_V6", c -> list(s, c, r -> INBOX.equals(str(r, "BoxType")) && "0".equals(str(r, "IsRead"))));
        s.register("Mail_TaskGetList_V6", c -> list(s, c, r -> "1".equals(str(mail(s, str(r, "MailGuid")), "NeedTaskMonitor"))));
        s.register("Mail_GetDetail_V6", c -> {
            String g = me(s, c);
            JsonObject m = mail(s, c.s("MailGuid"));
            JsonObject in = box(s, m, g, INBOX), sent = box(s, m, g, SENT);
            if (in == null && sent == null) throw new OaServer.Fail("邮件不存在或已被收回");
            if (in != null) in.addProperty("IsRead", "1");
            JsonObject ua = new JsonObject();
            for (String k : new String[]{"Subject", "MailContent", "NeedTaskMonitor"}) ua.addProperty(k, str(m, k));
            ua.addProperty("FROMDISPNAME", name(s, str(m, "FromUserGuid")));
            ua.addProperty("SENDTIME", str(m, "SendTime"));
            ua.addProperty("ToUserDispNameList", names(s, str(m, "ToUserGuidList")));
            ua.addProperty("ChaoSongUserDispNameList", names(s, str(m, "ChaoSongUserGuidList")));
            // blind copies are shown to the sender only
            ua.addProperty("SecretUserDispNameList", sent != null ? names(s, str(m, "SecretUserGuidList")) : "");
            List<JsonObject> attach = new ArrayList<>();
            for (JsonObject a : s.rows("mailattach")) {
                if (!str(m, "MailGuid").equals(str(a, "ClientGuid"))) continue;
                JsonObject v = new JsonObject();
                v.addProperty("ATTACHFILENAME", str(a, "AttachName"));
                v.addProperty("DownLoadUrl", s.serviceUrl() + "/OAWebService/Mail_DownloadAttach_V6?AttachGuid=" + str(a, "AttachGuid"));
                v.addProperty("isBigFile", "0");
                v.addProperty("AttachLength", size(a.get("Length").getAsLong()));
                attach.add(v);
            }
            ua.add("AttachList", wrap("AttachInfo", attach));
            return ua;
        });
        s.register("Mail_Send_V6", c -> {
            String g = me(s, c);
            Set<String> to = guids(s, c.s("ToUserGuidList")), all = new LinkedHashSet<>(to);
            all.addAll(guids(s, c.s("ChaoSongUserGuidList")));
            all.addAll(guids(s, c.s("SecretUserGuidList")));
            if (to.isEmpty()) throw new OaServer.Fail("请选择收件人");
            if (c.s("Subject").trim().isEmpty()) throw new OaServer.Fail("主题不能为空");
            String guid = c.s("OutboxGuid").isEmpty() ? UUID.randomUUID().toString() : c.s("OutboxGuid");
            if (s.find("mail", "MailGuid", guid) != null) throw new OaServer.Fail("邮件已发送");
            JsonObject m = new JsonObject();
            m.addProperty("MailGuid", guid);
            m.addProperty("Subject", c.s("Subject"));
            m.addProperty("FromUserGuid", g);
            for (String k : new String[]{"ToUserGuidList", "ChaoSongUserGuidList", "SecretUserGuidList", "MailContent"})
                m.addProperty(k, c.s(k));
            m.addProperty("SendTime", now());
            m.addProperty("NeedTaskMonitor", "0");
            s.rows("mail").add(m);
            addBox(s, guid, g, SENT, "1");
            for (String u : all) {
                addBox(s, guid, u, INBOX, "0");
                if ("1".equals(c.s("IFNotice"))) push(s, u, "2", c.s("Subject"), guid);
            }
            return new JsonObject();
        });
        s.register("Mail_AddReceiver_V6", c -> {
            JsonObject m = mine(s, c);
            for (String u : guids(s, c.s("userList")))
                if (box(s, m, u, INBOX) == null) {
                    addBox(s, str(m, "MailGuid"), u, INBOX, "0");
                    m.addProperty("ToUserGuidList", str(m, "ToUserGuidList") + u + ";");
                }
            return new JsonObject();
        });
        s.register("Mail_Delete_V6", c -> {
            String g = me(s, c);
            Set<String> del = split(c.s("MailGuidList"));
            if (!s.rows("mailbox").removeIf(r -> g.equals(str(r, "UserGuid")) && del.contains(str(r, "MailGuid"))))
                throw new OaServer.Fail("邮件不存在");
            return new JsonObject();
        });
        s.register("Mail_SignMail_V6", c -> {
            String g = me(s, c);
            for (String mg : split(c.s("MailGuidList"))) {
                JsonObject r = box(s, mail(s, mg), g, INBOX);
                if (r == null) throw new OaServer.Fail("只能签收收到的邮件");
                if (!"1".equals(str(r, "IsSign"))) {
                    r.addProperty("IsSign", "1");
                    r.addProperty("SignTime", now());
                }
            }
            return new JsonObject();
        });
        s.register("Mail_SignLst_V6", c -> {
            JsonObject m = mine(s, c);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : s.rows("mailbox"))
                if (str(m, "MailGuid").equals(str(r, "MailGuid")) && INBOX.equals(str(r, "BoxType"))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("UserGuid", str(r, "UserGuid"));
                    v.addProperty("DISPNAME", name(s, str(r, "UserGuid")));
                    v.addProperty("IsSign", "1".equals(str(r, "IsSign")) ? "1" : "0");
                    v.addProperty("SignTime", str(r, "SignTime"));
                    out.add(v);
                }
            JsonObject ua = new JsonObject();
            ua.add("SignList", wrap("SignInfo", out));
            return ua;
        });
        s.register("Mail_ShouHui_V6", c -> {
            JsonObject m = mail(s, c.s("MailGuid"));
            if (!me(s, c).equals(str(m, "FromUserGuid"))) throw new OaServer.Fail("只有发件人可以收回邮件");
            Set<String> back = split(c.s("ReceiveUserGuidList"));
            s.rows("mailbox").removeIf(r -> str(m, "MailGuid").equals(str(r, "MailGuid")) && INBOX.equals(str(r, "BoxType"))
                    && back.contains(str(r, "UserGuid")));
            return new JsonObject();
        });
        s.register("Mail_ConvertTask_V6", c -> task(s, c, "1"));
        s.register("Mail_TaskEnd_V6", c -> task(s, c, "2"));
        s.register("Mail_GetFeedBackList_V6", c -> {
            JsonObject m = mine(s, c);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.rows("mailfeedback"))
                if (str(m, "MailGuid").equals(str(f, "MailGuid"))) {
                    JsonObject v = f.deepCopy();
                    v.remove("MailGuid");
                    v.remove("NotcieOtherUser");
                    v.addProperty("DISPNAME", name(s, str(f, "UserGuid")));
                    out.add(v);
                }
            JsonObject ua = new JsonObject();
            ua.add("FeedBackList", wrap("FeedBackInfo", out));
            return ua;
        });
        s.register("Mail_AddFeedBack_V6", c -> {
            JsonObject m = mine(s, c);
            String g = me(s, c), mg = str(m, "MailGuid");
            if (c.s("FeedBackContent").trim().isEmpty()) throw new OaServer.Fail("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("MailGuid", mg);
            f.addProperty("UserGuid", g);
            f.addProperty("Content", c.s("FeedBackContent"));
            f.addProperty("BackTime", now());
            f.addProperty("NotcieOtherUser", c.s("NotcieOtherUser"));
            s.rows("mailfeedback").add(f);
            if ("1".equals(c.s("NotcieOtherUser"))) {
                Set<String> others = new LinkedHashSet<>();
                for (JsonObject r : s.rows("mailbox")) if (mg.equals(str(r, "MailGuid"))) others.add(str(r, "UserGuid"));
                others.remove(g);
                for (String u : others) push(s, u, "3", c.s("FeedBackContent"), mg);
            }
            return new JsonObject();
        });
        // attachments of a mail being written: uploaded under the outbox guid (ClientGuid) that Mail_Send_V6 then names;
        // other upload types go to the method registered before this one
        OaServer.Method other = s.methods.get("UpdateAttachFile_V6");
        s.register("UpdateAttachFile_V6", c -> {
            if (!"DBMail".equals(c.s("type"))) return other == null ? null : other.run(c);
            if (c.files.isEmpty() || c.s("ClientGuid").isEmpty()) throw new OaServer.Fail("没有附件内容");
            Map.Entry<String, byte[]> f = c.files.entrySet().iterator().next();
            JsonObject a = new JsonObject();
            a.addProperty("AttachGuid", UUID.randomUUID().toString());
            a.addProperty("ClientGuid", c.s("ClientGuid"));
            a.addProperty("AttachName", c.s("AttachName").isEmpty() ? f.getKey() : c.s("AttachName"));
            a.addProperty("Length", f.getValue().length);
            s.rows("mailattach").add(a);
            s.blobs.put("mailattach:" + str(a, "AttachGuid"), f.getValue());
            JsonObject ua = new JsonObject();
            ua.addProperty("AttachGuid", str(a, "AttachGuid"));
            return ua;
        });
        s.register("Mail_DownloadAttach_V6", c -> {
            byte[] b = s.blobs.get("mailattach:" + c.s("AttachGuid"));
            if (b == null) throw new OaServer.Fail("附件不存在");
            return new OaServer.Bin(b, "application/octet-stream");
        });
    }

    interface Filter { boolean ok(JsonObject mailboxRow); }

    /** The caller's mailbox rows that pass the filter and whose subject holds KeyWord, newest first, one page. */
    static JsonObject list(OaServer s, OaServer.Call c, Filter f) {
        String g = me(s, c), kw = c.s("KeyWord").trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject r : s.rows("mailbox")) {
            if (!g.equals(str(r, "UserGuid")) || !f.ok(r) || !seen.add(str(r, "MailGuid"))) continue;
            JsonObject m = mail(s, str(r, "MailGuid"));
            if (!str(m, "Subject").toLowerCase().contains(kw)) continue;
            JsonObject v = new JsonObject();
            v.addProperty("MailGuid", str(m, "MailGuid"));
            v.addProperty("Subject", str(m, "Subject"));
            v.addProperty("FROMDISPNAME", name(s, str(m, "FromUserGuid")));
            v.addProperty("ToUserDispNameList", names(s, str(m, "ToUserGuidList")));
            v.addProperty("SENDTIME", str(m, "SendTime"));
            v.addProperty("BoxType", str(r, "BoxType"));
            v.addProperty("IsRead", "1".equals(str(r, "IsRead")) ? "1" : "0");
            v.addProperty("IsSign", "1".equals(str(r, "IsSign")) ? "1" : "0");
            v.addProperty("NeedTaskMonitor", str(m, "NeedTaskMonitor"));
            out.add(v);
        }
        out.sort(Comparator.comparing((JsonObject v) -> str(v, "SENDTIME")).reversed());
        JsonObject ua = new JsonObject();
        ua.add("MailList", wrap("MailInfo", page(out, c.i("CurrentPageIndex", 1), c.i("PageSize", 20))));
        return ua;
    }

    static JsonObject task(OaServer s, OaServer.Call c, String flag) {
        mine(s, c).addProperty("NeedTaskMonitor", flag);
        return new JsonObject();
    }

    static String me(OaServer s, OaServer.Call c) {
        return str(CoreMethods.user(s, c), "UserGuid");
    }

    static JsonObject mail(OaServer s, String guid) {
        JsonObject m = s.find("mail", "MailGuid", guid);
        if (m == null) throw new OaServer.Fail("邮件不存在");
        return m;
    }

    /** The call's mail (MailGuid), when it stands in one of the caller's boxes. */
    static JsonObject mine(OaServer s, OaServer.Call c) {
        String g = me(s, c);
        JsonObject m = mail(s, c.s("MailGuid"));
        if (box(s, m, g, INBOX) == null && box(s, m, g, SENT) == null) throw new OaServer.Fail("邮件不存在或已被收回");
        return m;
    }

    static JsonObject box(OaServer s, JsonObject m, String user, String type) {
        for (JsonObject r : s.rows("mailbox"))
            if (str(m, "MailGuid").equals(str(r, "MailGuid")) && user.equals(str(r, "UserGuid")) && type.equals(str(r, "BoxType")))
                return r;
        return null;
    }

    static void addBox(OaServer s, String mail, String user, String type, String read) {
        JsonObject r = new JsonObject();
        r.addProperty("MailGuid", mail);
        r.addProperty("UserGuid", user);
        r.addProperty("BoxType", type);
        r.addProperty("IsRead", read);
        r.addProperty("IsSign", "0");
        s.rows("mailbox").add(r);
    }

    static void push(OaServer s, String user, String type, String content, String mail) {
        JsonObject p = new JsonObject();
        p.addProperty("UserGuid", user);
        p.addProperty("Type", type);
        p.addProperty("Content", content);
        p.addProperty("MessageGuid", mail);
        s.publish("EpointAllClientTopic", p.toString());
    }

    static Set<String> split(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String g : list.split("[;,]")) if (!g.trim().isEmpty()) out.add(g.trim());
        return out;
    }

    /** The users of a "g;g;" list; an unknown one fails the call. */
    static Set<String> guids(OaServer s, String list) {
        Set<String> out = split(list);
        for (String g : out) if (s.find("user", "UserGuid", g) == null) throw new OaServer.Fail("用户不存在：" + g);
        return out;
    }

    static String name(OaServer s, String guid) {
        JsonObject u = s.find("user", "UserGuid", guid);
        return u == null ? "" : str(u, "DisplayName");
    }

    static String names(OaServer s, String list) {
        StringBuilder b = new StringBuilder();
        for (String g : split(list)) b.append(b.length() == 0 ? "" : ";").append(name(s, g));
        return b.toString();
    }

    static String size(long n) {
        return n < 1024 ? n + "B" : n < 1024 * 1024 ? String.format("%.1fKB", n / 1024.0) : String.format("%.1fMB", n / 1048576.0);
    }
}
