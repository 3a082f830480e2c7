// Stand-in for the OA workflow services that cannot be had: to-do and done lists, the SZZX list, item detail
// (UserArea.Workflowinfo), process start, handling (Handle_DealWaitHandle_V6), opinions, the item's form page,
// document and attachments, PDF upload, the vehicle form (Vehicle_GetInfo, .asmx) and the login-type change service
// (GetChangedInfo_V6 / LoginChange_V6), and the seal engine's licence server, which refuses every account.
// All answers follow from the tables of data/workflow.json and what the calls added.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static stubserver.OaServer.esc;
import static stubserver.OaServer.now;
import static stubserver.OaServer.page;
import static stubserver.OaServer.str;
import static stubserver.OaServer.wrap;

final class TodoMethods {

    static void register(OaServer s) {
        s.register("Handle_GetUnHandleList_V6", c -> list(s, c, me(s, c), "0", c.s("HandleType")));
        s.register("Handle_GetHandleList_YiBan_V6", c -> list(s, c, me(s, c), "1", c.s("HandleType")));
        s.register("SZZX_GetList_V6", c -> list(s, c, null, "0", CoreMethods.SZZX));
        s.register("Handle_GetWaitHandleDetail_V6", c -> {
            JsonObject t = item(s, c.s("MessageItemGuid"), me(s, c));
            if ("1".equals(str(t, "Status"))) throw new OaServer.Fail("该事项已处理");
            return info(s, t, true);
        });
        s.register("Handle_GetWaitHandleDetail_Done_V6", c -> info(s, item(s, c.s("MessageItemGuid"), me(s, c)), false));
        s.register("Handle_StartProcess_V6", c -> {
            JsonObject p = s.find("process", "ProcessGuid", c.s("ProcessGuid")), u = CoreMethods.user(s, c);
            if (p == null) throw new OaServer.Fail("流程不存在");
            JsonObject t = newItem(s, p, p.getAsJsonArray("Activities").get(0).getAsJsonObject(), UUID.randomUUID().toString(),
                    str(p, "ProcessName") + "（" + str(u, "DisplayName") + "）", str(u, "UserGuid"), str(u, "DisplayName"));
            t.addProperty("Status", "2");
            return info(s, t, true);
        });
        s.register("Handle_DealWaitHandle_V6", c -> deal(s, c));
        s.register("Opinion_GetComm_V6", c -> opinions(s.rows("opinion_comm")));
        s.register("Opinion_GetUserOpinion_V6", c -> {
            String g = me(s, c);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : s.rows("opinion")) if (g.equals(str(o, "UserGuid"))) mine.add(0, o);
            return opinions(mine);
        });
        s.register("Workflow_Form_V6", c -> {  // GET: the item's form page (FormShowUrl)
            JsonObject t = s.find("todo", "MessageItemGuid", c.s("MessageItemGuid"));
            if (t == null) throw new OaServer.Fail("事项不存在");
            StringBuilder b = new StringBuilder("<html><body><h3>").append(esc(str(t, "Title"))).append("</h3><p>")
                    .append(esc(str(proc(s, t), "ProcessName"))).append("：").append(esc(str(act(proc(s, t), str(t, "ActivityGuid")), "ActivityName")))
                    .append("</p><ul>");
            for (JsonObject f : rowsOf(s, "flow", str(t, "PVIGuid")))
                b.append("<li>").append(esc(str(f, "HandleUserName") + "[" + str(f, "ActivityName") + "] " + str(f, "Opinion"))).append("</li>");
            return new OaServer.Bin(b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        s.register("Workflow_Document_V6", c -> {  // GET: the instance's document, as last uploaded or made from the item
            byte[] b = s.blobs.get("tododoc:" + c.s("PVIGuid"));
            JsonObject t = s.find("todo", "PVIGuid", c.s("PVIGuid"));
            if (b == null && t == null) throw new OaServer.Fail("正文不存在");
            return new OaServer.Bin(b != null ? b : pdf(str(t, "MessageItemGuid")), "application/pdf");
        });
        s.register("Workflow_GetAttach_V6", c -> {
            JsonObject m = s.find("material", "MaterialInstanceGuid", c.s("MaterialInstanceGuid"));
            if (m == null) throw new OaServer.Fail("附件不存在");
            return new OaServer.Bin(str(m, "Content").getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        });
        s.register("Workflow_DeleteAttach_V6", c -> {
            JsonObject t = item(s, c.s("MessageItemGuid"), me(s, c));
            JsonObject m = s.find("material", "MaterialInstanceGuid", c.s("MaterialInstanceGuid"));
            if (m == null || !str(m, "PVIGuid").equals(str(t, "PVIGuid"))) throw new OaServer.Fail("附件不存在");
            s.rows("material").remove(m);
            return new JsonObject();
        });
        OaServer.Method other = s.methods.get("UpdateAttachFile_V6");
        s.register("UpdateAttachFile_V6", c -> {  // type PDF: the signed document of the instance (ClientGuid, or the item's)
            if (!"PDF".equals(c.s("type"))) return other == null ? null : other.run(c);
            String pvi = c.s("ClientGuid");
            if (pvi.isEmpty()) pvi = str(item(s, c.s("AttachGuid"), null), "PVIGuid");
            if (c.files.isEmpty() || s.find("todo", "PVIGuid", pvi) == null) throw new OaServer.Fail("没有附件内容");
            s.blobs.put("tododoc:" + pvi, c.files.values().iterator().next());
            return new JsonObject();
        });
        // the seal engine's online licence server (http://www.caltemex.cn:9239/ through the proxy): always refuses
        s.register("", c -> "{\"errorcode\":1,\"errormsg\":\"未授权的账号\"}");
        s.register("Vehicle_GetInfo", c -> {
            JsonObject p = ZeroReportMethods.paras(c), t = s.find("todo", "MessageItemGuid", str(p, "MessageItemGuid"));
            JsonObject v = t == null || !str(t, "UserGuid").equals(str(p, "UserGuid")) ? null : s.find("vehicle", "PVIGuid", str(t, "PVIGuid"));
            if (v == null) return ZeroReportMethods.fail("用车申请不存在");
            StringBuilder b = new StringBuilder();
            for (String k : v.keySet()) if (!k.equals("PVIGuid")) b.append('<').append(k).append('>').append(esc(str(v, k))).append("</").append(k).append('>');
            return ZeroReportMethods.ok(b.toString());
        });
        s.register("GetChangedInfo_V6", c -> {
            List<JsonObject> out = new ArrayList<>();
            String g = me(s, c);
            for (JsonObject a : s.rows("loginchange")) {
                if (!g.equals(str(a, "UserGuid"))) continue;
                String status = "2";
                for (JsonObject t : rowsOf(s, "todo", str(a, "PVIGuid")))
                    if ("0".equals(str(t, "Status"))) status = "0";
                    else if ("1".equals(str(t, "Status")) && !status.equals("0")) status = "1";
                JsonObject v = new JsonObject();
                for (String k : new String[]{"StartDate", "EndDate", "Reason"}) v.addProperty(k, str(a, k));
                v.addProperty("Status", status);
                out.add(0, v);
            }
            JsonObject ua = new JsonObject();
            ua.add("InfoList", wrap("Info", out));
            return ua;
        });
        s.register("LoginChange_V6", c -> {
            String g = me(s, c);
            JsonObject t = s.find("todo", "PVIGuid", c.s("PVIGuid"));
            if (t == null || !g.equals(str(t, "UserGuid")) || !"bed2d3e5-ed59-4d09-86f6-7af5ccc690d5".equals(str(t, "ProcessGuid")))
                throw new OaServer.Fail("申请流程不存在");
            if (c.s("Reason").trim().isEmpty()) throw new OaServer.Fail("请填写申请原因");
            if (c.s("EndDate").compareTo(c.s("StartDate")) < 0) throw new OaServer.Fail("结束日期不能早于开始日期");
            JsonObject a = s.find("loginchange", "PVIGuid", c.s("PVIGuid"));
            if (a == null) s.rows("loginchange").add(a = new JsonObject());
            for (String k : new String[]{"UserGuid", "PVIGuid", "StartDate", "EndDate", "Reason"}) a.addProperty(k, c.s(k));
            return new JsonObject();
        });
    }

    static String me(OaServer s, OaServer.Call c) {
        return str(CoreMethods.user(s, c), "UserGuid");
    }

    /** The user's items of that status (all users' when user is null), of that HandleType ("" = all but SZZX), with KeyWord(s) in the title, newest first, one page. */
    static JsonObject list(OaServer s, OaServer.Call c, String user, String status, String type) {
        String kw = c.s(c.p.has("KeyWords") ? "KeyWords" : "KeyWord").trim();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject t : s.rows("todo")) {
            String ci = str(t, "ClientIdentifier");
            if ((user == null || user.equals(str(t, "UserGuid"))) && status.equals(str(t, "Status"))
                    && (type.isEmpty() ? !CoreMethods.SZZX.equals(ci) : type.equals(ci)) && str(t, "Title").contains(kw)) all.add(t);
        }
        all.sort(Comparator.comparing((JsonObject t) -> str(t, status.equals("1") ? "HandleDate" : "GenerateDate")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : page(all, c.i("CurrentPageIndex", 1), c.i("PageSize", 0))) {
            JsonObject v = new JsonObject();
            for (String k : new String[]{"MessageItemGuid", "Title", "ClientIdentifier", "CanHanle", "SendUserName"}) v.addProperty(k, str(t, k));
            v.addProperty("SendDate", str(t, "GenerateDate"));
            out.add(v);
        }
        JsonObject ua = new JsonObject();
        ua.add(user == null ? "SZZXList" : "HandleList", wrap(user == null ? "SZZXInfo" : "Handle", out));
        return ua;
    }

    /** The item, which must be the user's (any user's when user is null). */
    static JsonObject item(OaServer s, String guid, String user) {
        JsonObject t = s.find("todo", "MessageItemGuid", guid);
        if (t == null || (user != null && !user.equals(str(t, "UserGuid")))) throw new OaServer.Fail("事项不存在");
        return t;
    }

    static JsonObject proc(OaServer s, JsonObject t) {
        return s.find("process", "ProcessGuid", str(t, "ProcessGuid"));
    }

    static JsonObject act(JsonObject p, String guid) {
        for (JsonElement a : p.getAsJsonArray("Activities"))
            if (guid.equals(str(a.getAsJsonObject(), "ActivityGuid"))) return a.getAsJsonObject();
        throw new OaServer.Fail("活动不存在");
    }

    static List<JsonObject> rowsOf(OaServer s, String table, String pvi) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : s.rows(table)) if (pvi.equals(str(r, "PVIGuid"))) l.add(r);
        return l;
    }

    /** {UserGuid:"g1;g2", UserName:"n1;n2"} of the guids, or "" when none. */
    static JsonElement users(OaServer s, String guids) {
        if (guids.isEmpty()) return new com.google.gson.JsonPrimitive("");
        StringBuilder names = new StringBuilder();
        for (String g : guids.split(";")) {
            JsonObject u = s.find("user", "UserGuid", g);
            names.append(names.length() > 0 ? ";" : "").append(u == null ? g : str(u, "DisplayName"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("UserGuid", guids);
        o.addProperty("UserName", names.toString());
        return o;
    }

    /** UserArea.Workflowinfo of the item: its step, the step's operations (when open), history and materials. */
    static JsonObject info(OaServer s, JsonObject t, boolean open) {
        JsonObject p = proc(s, t), a = act(p, str(t, "ActivityGuid")), w = new JsonObject();
        String g = str(t, "MessageItemGuid"), pvi = str(t, "PVIGuid"), base = s.serviceUrl() + "/OAWebService/";
        w.addProperty("CanEditZW", "0");
        w.addProperty("IsFirst", str(a, "ActivityGuid").equals(str(p.getAsJsonArray("Activities").get(0).getAsJsonObject(), "ActivityGuid")) ? "1" : "0");
        w.addProperty("ProcessGuid", str(p, "ProcessGuid"));
        w.addProperty("FormShowUrl", base + "Workflow_Form_V6?MessageItemGuid=" + g);
        w.addProperty("GWType", "");
        w.addProperty("PDFDownloadUrl", "1".equals(str(p, "Document")) ? base + "Workflow_Document_V6?PVIGuid=" + pvi : "");
        w.addProperty("AIPDownloadUrl", "");
        JsonObject wh = new JsonObject(), ai = new JsonObject();
        wh.addProperty("WorkItemGuid", g);
        wh.addProperty("ProcessVersionInstanceGuid", pvi);
        wh.addProperty("MessageItemGuid", g);
        w.add("WaitHandleInfo", wh);
        ai.addProperty("ActivityDispName", str(a, "ActivityName"));
        for (String k : new String[]{"ActivityGuid", "ActivityName", "SplitType"}) ai.addProperty(k, str(a, k));
        ai.addProperty("CanPDFSign", "1".equals(str(a, "CanPDFSign")) ? "1" : "0");
        ai.addProperty("AttachCompetence", open ? "1" : "0");
        w.add("ActivityInfo", ai);
        List<JsonObject> ops = new ArrayList<>();
        if (open && a.has("Operations")) for (JsonElement e : a.getAsJsonArray("Operations")) {
            JsonObject op = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"OperationGuid", "OperationName", "Is_RequireOpinion"}) o.addProperty(k, str(op, k));
            o.addProperty("Is_ShowOperationPage", "10");
            for (String k : new String[]{"DefaultOpinion", "OperationType"}) o.addProperty(k, "");
            o.addProperty("IsSongPY", "0");
            o.addProperty("PYNeedUsers", "0");
            List<JsonObject> targets = new ArrayList<>();
            for (JsonElement tg : op.getAsJsonArray("Targets")) {
                JsonObject ta = act(p, tg.getAsString()), ti = new JsonObject();
                boolean end = "1".equals(str(ta, "End"));
                ti.addProperty("ActivityGuid", str(ta, "ActivityGuid"));
                ti.addProperty("ActivityName", str(ta, "ActivityName"));
                ti.addProperty("Is_TargetTransactor_Editable", end ? "20" : "10");
                ti.addProperty("TransactorAllowMaxCount", "0");
                ti.addProperty("Is_ShowSelectUser", end ? "0" : "1");
                ti.add("DefaultTransactorList", users(s, str(ta, "DefaultTransactor")));
                ti.add("TransactorFilterList", users(s, str(ta, "TransactorFilter")));
                targets.add(ti);
            }
            o.add("TargetActivityList", wrap("TargetActivityInfo", targets));
            ops.add(o);
        }
        w.add("OperationList", wrap("OperationInfo", ops));
        w.add("FlowInfoLst", wrap("FlowInfo", rowsOf(s, "flow", pvi)));
        List<JsonObject> mats = new ArrayList<>();
        for (JsonObject m : rowsOf(s, "material", pvi)) {
            JsonObject v = new JsonObject();
            for (String k : new String[]{"MaterialInstanceGuid", "MaterialInstanceName", "MaterialType", "isBigFile"}) v.addProperty(k, str(m, k));
            v.addProperty("DownLoadUrl", base + "Workflow_GetAttach_V6?MaterialInstanceGuid=" + str(m, "MaterialInstanceGuid"));
            mats.add(v);
        }
        w.add("MaterialList", wrap("MaterialInfo", mats));
        JsonObject ua = new JsonObject();
        ua.add("Workflowinfo", w);
        return ua;
    }

    static JsonObject newItem(OaServer s, JsonObject p, JsonObject a, String pvi, String title, String user, String sender) {
        JsonObject t = new JsonObject();
        t.addProperty("MessageItemGuid", UUID.randomUUID().toString());
        t.addProperty("Title", title);
        t.addProperty("UserGuid", user);
        t.addProperty("ProcessGuid", str(p, "ProcessGuid"));
        t.addProperty("ActivityGuid", str(a, "ActivityGuid"));
        t.addProperty("PVIGuid", pvi);
        t.addProperty("Status", "0");
        t.addProperty("CanHanle", "1");
        t.addProperty("ClientIdentifier", str(p, "ClientIdentifier"));
        t.addProperty("SendUserName", sender);
        t.addProperty("GenerateDate", now());
        s.rows("todo").add(t);
        return t;
    }

    /** Closes the item, records the step and opinion, and gives each chosen target's handlers a new item and a push. */
    static JsonObject deal(OaServer s, OaServer.Call c) {
        JsonObject u = CoreMethods.user(s, c), t = item(s, c.s("MessageItemGuid"), str(u, "UserGuid"));
        if ("1".equals(str(t, "Status"))) throw new OaServer.Fail("该事项已处理");
        JsonObject p = proc(s, t), a = act(p, str(t, "ActivityGuid")), op = null;
        for (JsonElement e : a.getAsJsonArray("Operations"))
            if (c.s("OperationGuid").equals(str(e.getAsJsonObject(), "OperationGuid"))) op = e.getAsJsonObject();
        if (op == null) throw new OaServer.Fail("操作不存在");
        String opinion = c.s("Opinion").trim();
        if ("10".equals(str(op, "Is_RequireOpinion")) && opinion.isEmpty()) throw new OaServer.Fail("请填写意见");
        JsonElement tl = c.p.get("TargetActivityList");
        if (tl == null || !tl.isJsonArray() || tl.getAsJsonArray().size() == 0) throw new OaServer.Fail("请选择分支");
        List<JsonObject[]> plan = new ArrayList<>();
        for (JsonElement e : tl.getAsJsonArray()) {
            JsonObject ti = e.getAsJsonObject().getAsJsonObject("TargetActivityInfo");
            String tg = str(ti, "ActivityGuid");
            if (!op.getAsJsonArray("Targets").toString().contains("\"" + tg + "\"")) throw new OaServer.Fail("分支不存在");
            JsonObject ta = act(p, tg);
            String people = str(ti, "HandlePerson").isEmpty() ? str(ta, "DefaultTransactor") : str(ti, "HandlePerson");
            if (!"1".equals(str(ta, "End"))) {
                if (people.replace(";", "").isEmpty()) throw new OaServer.Fail("请选择" + str(ta, "ActivityName") + "的处理人");
                for (String g : people.split(";")) {
                    if (g.isEmpty()) continue;
                    JsonObject h = s.find("user", "UserGuid", g);
                    if (h == null || (!str(ta, "TransactorFilter").isEmpty() && !str(ta, "TransactorFilter").contains(g)))
                        throw new OaServer.Fail("处理人不可选：" + g);
                    plan.add(new JsonObject[]{ta, h});
                }
            }
        }
        String pvi = str(t, "PVIGuid");
        t.addProperty("Status", "1");
        t.addProperty("HandleDate", now());
        JsonObject f = new JsonObject();
        f.addProperty("PVIGuid", pvi);
        f.addProperty("ActivityName", str(a, "ActivityName"));
        f.addProperty("HandleUserName", str(u, "DisplayName"));
        f.addProperty("HandleDateTime", now());
        f.addProperty("Opinion", opinion.isEmpty() ? str(op, "OperationName") : opinion);
        if ("nodes".equals(c.s("PdfOrNodes"))) f.addProperty("Nodes", c.s("PDFContent"));
        s.rows("flow").add(f);
        if (!c.s("PDFContent").isEmpty() && !"nodes".equals(c.s("PdfOrNodes")))
            s.blobs.put("tododoc:" + pvi, Base64.getMimeDecoder().decode(c.s("PDFContent")));
        boolean known = opinion.isEmpty();
        for (JsonObject o : s.rows("opinion")) known |= str(o, "UserGuid").equals(str(u, "UserGuid")) && str(o, "OpinionText").equals(opinion);
        if (!known) {
            JsonObject o = new JsonObject();
            o.addProperty("UserGuid", str(u, "UserGuid"));
            o.addProperty("OpinionText", opinion);
            s.rows("opinion").add(o);
        }
        for (JsonObject[] x : plan) {
            JsonObject n = newItem(s, p, x[0], pvi, str(t, "Title"), str(x[1], "UserGuid"), str(u, "DisplayName"));
            JsonObject push = new JsonObject();
            push.addProperty("UserGuid", str(x[1], "UserGuid"));
            push.addProperty("Type", "1");
            push.addProperty("Content", "您有一条新的待办：" + str(n, "Title"));
            push.addProperty("MessageGuid", str(n, "MessageItemGuid"));
            s.publish("EpointAllClientTopic", push.toString());
        }
        return new JsonObject();
    }

    static JsonObject opinions(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            JsonObject v = new JsonObject();
            v.addProperty("OpinionText", str(o, "OpinionText"));
            out.add(v);
        }
        JsonObject ua = new JsonObject();
        ua.add("OpinionList", wrap("OpinionInfo", out));
        return ua;
    }

    /** A one-page PDF naming the item. */
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder();
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n").append(xref)
                .append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
