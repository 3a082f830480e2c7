// Stand-in for the zero-report service that cannot be had (…/ZreportServer.asmx, SOAP with ValidateData +
// ParasXml, answering EpointDataBody text) and its photo upload (…/UpdateAttachFile.aspx, raw multipart).
// Reports are kept per user and day (table "zreport"), attachments by the report's RowGuid ("zreport_attach",
// bytes in blobs "zreport:<AttachGuid>"), feedback by report ("zreport_feedback").
package stubserver;

import com.google.gson.JsonObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

import static stubserver.OaServer.esc;
import static stubserver.OaServer.now;
import static stubserver.OaServer.str;

final class ZeroReportMethods {

    static void register(OaServer s) {
        s.register("ZReport_UserView", c -> {
            JsonObject p = paras(c);
            String g = str(p, "UserGuid"), from = day(str(p, "StartDate")), to = day(str(p, "EndDate"));
            if (from == null || to == null) return fail("日期格式不正确");
            Calendar day = Calendar.getInstance(), end = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(from));
            end.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(to));
            boolean content = "1".equals(str(p, "IsShowContent"));
            StringBuilder list = new StringBuilder("<ReportList>");
            for (int n = 0; !day.after(end) && n < 366; n++, day.add(Calendar.DATE, 1)) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                JsonObject r = report(s, g, date);
                list.append("<Report><RowGuid>").append(r == null ? "" : str(r, "RowGuid")).append("</RowGuid><RecordData>")
                        .append(date).append("</RecordData><IsNullProblem>").append(r == null ? "" : str(r, "IsNullProblem"))
                        .append("</IsNullProblem><Status>").append(r == null ? "" : str(r, "Status")).append("</Status>");
                if (content) list.append("<Content>").append(r == null ? "" : esc(str(r, "Content"))).append("</Content>");
                list.append("</Report>");
            }
            return ok(list.append("</ReportList>").toString());
        });
        s.register("ZReport_Insert", c -> {
            JsonObject p = paras(c);
            String g = str(p, "UserGuid"), date = day(str(p, "RecordData"));
            if (s.find("user", "UserGuid", g) == null) return fail("用户不存在");
            if (date == null) return fail("日期格式不正确");
            if (report(s, g, date) != null) return fail(date + "的日报已填写");
            String problem = "1".equals(str(p, "IsNullProblem")) ? "1" : "0";
            if (problem.equals("0") && str(p, "Content").trim().isEmpty()) return fail("日报内容不能为空");
            JsonObject r = new JsonObject();
            r.addProperty("RowGuid", str(p, "RowGuid").isEmpty() ? UUID.randomUUID().toString() : str(p, "RowGuid"));
            r.addProperty("UserGuid", g);
            r.addProperty("RecordData", date);
            r.addProperty("Content", str(p, "Content"));
            r.addProperty("IsNullProblem", problem);
            r.addProperty("Status", "0");
            r.addProperty("OUGuid", str(p, "OUGuid"));
            r.addProperty("AddDate", now());
            s.rows("zreport").add(r);
            return ok("<RowGuid>" + esc(str(r, "RowGuid")) + "</RowGuid>");
        });
        s.register("ZReport_Update", c -> {
            JsonObject p = paras(c), r = s.find("zreport", "RowGuid", str(p, "RowGuid"));
            if (r == null) return fail("日报不存在");
            if ("1".equals(str(r, "Status"))) return fail("日报已办结，不能修改");
            String problem = "1".equals(str(p, "IsNullProblem")) ? "1" : "0";
            if (problem.equals("0") && str(p, "Content").trim().isEmpty()) return fail("日报内容不能为空");
            r.addProperty("Content", str(p, "Content"));
            r.addProperty("IsNullProblem", problem);
            r.addProperty("Status", "1".equals(str(p, "Status")) ? "1" : "0");
            return ok("");
        });
        s.register("ZReport_UpdateStatus", c -> {
            JsonObject p = paras(c), r = s.find("zreport", "RowGuid", str(p, "RowGuid"));
            if (r == null) return fail("日报不存在");
            if (s.find("user", "UserGuid", str(p, "UserGuid")) == null) return fail("用户不存在");
            r.addProperty("Status", "1");
            r.addProperty("FinishUserGuid", str(p, "UserGuid"));
            r.addProperty("FinishDate", now());
            return ok("");
        });
        s.register("ZReport_Select", c -> {
            JsonObject r = s.find("zreport", "RowGuid", str(paras(c), "RowGuid"));
            if (r == null) return fail("日报不存在");
            StringBuilder sb = new StringBuilder("<Report>");
            for (String f : new String[]{"RowGuid", "UserGuid", "RecordData", "Content", "IsNullProblem", "Status"})
                sb.append('<').append(f).append('>').append(esc(str(r, f))).append("</").append(f).append('>');
            sb.append("<AttachFiles>");
            for (JsonObject a : s.rows("zreport_attach"))
                if (str(a, "ClientGuid").equals(str(r, "RowGuid")))
                    sb.append("<AttachFile><AttachGuid>").append(esc(str(a, "AttachGuid"))).append("</AttachGuid><AttachName>")
                            .append(esc(str(a, "AttachName"))).append("</AttachName><AttachLength>").append(str(a, "AttachLength"))
                            .append("</AttachLength></AttachFile>");
            return ok(sb.append("</AttachFiles></Report>").toString());
        });
        s.register("AddFeedBack", c -> {
            JsonObject p = paras(c), u = s.find("user", "UserGuid", str(p, "UserGuid"));
            if (u == null) return fail("用户不存在");
            if (s.find("zreport", "RowGuid", str(p, "ReportGuid")) == null) return fail("日报不存在");
            if (str(p, "FeedBackContent").trim().isEmpty()) return fail("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("RowGuid", str(p, "RowGuid").isEmpty() ? UUID.randomUUID().toString() : str(p, "RowGuid"));
            f.addProperty("ReportGuid", str(p, "ReportGuid"));
            f.addProperty("UserGuid", str(u, "UserGuid"));
            f.addProperty("UserName", str(u, "DisplayName"));
            f.addProperty("FeedBackContent", str(p, "FeedBackContent"));
            f.addProperty("FeedBackTime", now());
            s.rows("zreport_feedback").add(f);
            return ok("");
        });
        s.register("GetFeedback", c -> {
            String report = str(paras(c), "ReportGuid");
            StringBuilder sb = new StringBuilder("<FeedBackList>");
            for (JsonObject f : s.rows("zreport_feedback"))
                if (report.equals(str(f, "ReportGuid"))) {
                    sb.append("<FeedBack>");
                    for (String k : new String[]{"RowGuid", "ReportGuid", "UserGuid", "UserName", "FeedBackContent", "FeedBackTime"})
                        sb.append('<').append(k).append('>').append(esc(str(f, k))).append("</").append(k).append('>');
                    sb.append("</FeedBack>");
                }
            return ok(sb.append("</FeedBackList>").toString());
        });
        // POST …/UpdateAttachFile.aspx?UserGuid&AttachGuid&AttachName&ClientGuid&ValidateData, multipart field "file";
        // the app counts HTTP 200 as success, so a refused upload answers 500.
        s.register("UpdateAttachFile.aspx", c -> {
            if (c.files.isEmpty()) throw new IllegalArgumentException("no file");
            if (s.find("user", "UserGuid", c.s("UserGuid")) == null) throw new IllegalArgumentException("no user " + c.s("UserGuid"));
            if (c.s("ClientGuid").isEmpty()) throw new IllegalArgumentException("no ClientGuid");
            Map.Entry<String, byte[]> file = c.files.entrySet().iterator().next();
            JsonObject a = new JsonObject();
            a.addProperty("AttachGuid", c.s("AttachGuid").isEmpty() ? UUID.randomUUID().toString() : c.s("AttachGuid"));
            a.addProperty("AttachName", c.s("AttachName").isEmpty() ? file.getKey() : c.s("AttachName"));
            a.addProperty("ClientGuid", c.s("ClientGuid"));
            a.addProperty("UserGuid", c.s("UserGuid"));
            a.addProperty("AttachLength", String.valueOf(file.getValue().length));
            s.rows("zreport_attach").add(a);
            s.blobs.put("zreport:" + str(a, "AttachGuid"), file.getValue());
            return "1";
        });
    }

    /** The user's report of that day (yyyy-MM-dd), or null. */
    static JsonObject report(OaServer s, String userGuid, String date) {
        for (JsonObject r : s.rows("zreport"))
            if (userGuid.equals(str(r, "UserGuid")) && date.equals(str(r, "RecordData"))) return r;
        return null;
    }

    /** A date such as 2024-3-5 or 2024-03-05 as yyyy-MM-dd, or null. */
    static String day(String text) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The children of ParasXml (&lt;paras&gt;&lt;Name&gt;value&lt;/Name&gt;…) as text values. */
    static JsonObject paras(OaServer.Call c) throws Exception {
        String xml = c.s("ParasXml").replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        JsonObject p = new JsonObject();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) p.addProperty(n.getNodeName(), n.getTextContent());
        return p;
    }

    /** UserArea first: the app looks for "&lt;EpointDataBody&gt;&lt;DATA&gt;&lt;UserArea&gt;&lt;Report&gt;" literally. */
    static String ok(String userArea) {
        return "<EpointDataBody><DATA><UserArea>" + userArea + "</UserArea><ReturnInfo><Status>True</Status>"
                + "<Description></Description></ReturnInfo></DATA></EpointDataBody>";
    }

    static String fail(String desc) {
        return "<EpointDataBody><DATA><UserArea></UserArea><ReturnInfo><Status>False</Status><Description>" + esc(desc)
                + "</Description></ReturnInfo></DATA></EpointDataBody>";
    }
}
