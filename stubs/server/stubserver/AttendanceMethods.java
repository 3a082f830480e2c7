// Stand-in for the attendance and trip-plan part of the EM service that cannot be had
// (…/WebServiceManage/EMWebService.asmx, SOAP, namespace http://tempuri.org/), answering the XML fragments the app
// reads: check-ins as <Record><AttendTime/><AttendLocation/></Record>, trip plans as <Items><Item>…</Item></Items>,
// <Result>/<Alert>. State: check-ins per user ("attendance", AttendTime yyyy-MM-dd HH:mm:ss), trip plans ("tripplan").
// Region names come from the code table ("codeitem", 地区代码). The code table itself is served by DiaryMethods.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static stubserver.OaServer.esc;
import static stubserver.OaServer.now;
import static stubserver.OaServer.str;

final class AttendanceMethods {

    static void register(OaServer s) {
        // check-in: AttendLocation for UserGuid, now
        s.register("MobileWorkAttendanceInsert", c -> {
            if (s.find("user", "UserGuid", c.s("UserGuid")) == null) throw new OaServer.Fail("用户不存在");
            if (c.s("AttendLocation").trim().isEmpty()) throw new OaServer.Fail("签到地点不能为空");
            JsonObject r = new JsonObject();
            r.addProperty("UserGuid", c.s("UserGuid"));
            r.addProperty("AttendTime", now());
            r.addProperty("AttendLocation", c.s("AttendLocation").trim());
            s.rows("attendance").add(r);
            return record(r);
        });
        // the user's check-ins of day dt, in time order ("" when none)
        s.register("GetWorkAttendanceRecord", c -> {
            String d = day(c.s("dt"));
            StringBuilder sb = new StringBuilder();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : s.rows("attendance"))
                if (str(r, "UserGuid").equals(c.s("UserGuid")) && str(r, "AttendTime").startsWith(d + " ")) l.add(r);
            l.sort(Comparator.comparing(r -> str(r, "AttendTime")));
            for (JsonObject r : l) sb.append(record(r));
            return sb.toString();
        });

        // who travels on day dt: one row per traveller of each plan covering it, grouped by department
        s.register("SelectBusinessTripPlan", c -> {
            String d = day(c.s("dt"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.rows("tripplan")) {
                if (d.compareTo(str(p, "StartTime")) < 0 || d.compareTo(str(p, "EndTime")) > 0) continue;
                for (String g : travellers(p)) {
                    JsonObject u = s.find("user", "UserGuid", g), o = s.find("ou", "OUGuid", str(u, "OUGuid")), v = new JsonObject();
                    v.addProperty("order", String.format("%05d%05d", o == null ? 0 : num(str(o, "OrderNum")), num(str(u, "OrderNumber"))));
                    v.addProperty("OUName", CoreMethods.ouName(s, u));
                    v.addProperty("UserName", str(u, "DisplayName"));
                    v.addProperty("Area", areaText(s, str(p, "Area")));
                    v.addProperty("DateTime", str(p, "StartTime") + " " + str(p, "StartTimeHour") + " 至 "
                            + str(p, "EndTime") + " " + str(p, "EndTimeHour"));
                    v.addProperty("WorkContent", str(p, "WorkContent"));
                    out.add(v);
                }
            }
            out.sort(Comparator.comparing(v -> str(v, "order")));  // departments, then people, in their own order
            StringBuilder sb = new StringBuilder("<Items>");
            for (JsonObject v : out) {
                sb.append("<Item>");
                for (String k : new String[]{"OUName", "UserName", "Area", "DateTime", "WorkContent"})
                    sb.append('<').append(k).append('>').append(esc(str(v, k))).append("</").append(k).append('>');
                sb.append("</Item>");
            }
            return sb.append("</Items>").toString();
        });
        s.register("AddBusinessTripPlan", c -> {
            String from = day(c.s("StartTime")), to = day(c.s("EndTimte"));
            JsonObject u = s.find("user", "UserGuid", c.s("UserGuid"));
            String alert = u == null ? "用户不存在"
                    : (to + c.s("EndTimeHour")).compareTo(from + c.s("StartTimeHour")) <= 0 ? "出差截止时间不能在起始时间之前"
                    : c.s("Area").replace(";", "").trim().isEmpty() ? "请选择出差地区" : null;
            JsonObject p = new JsonObject();
            p.addProperty("RowGuid", UUID.randomUUID().toString());
            p.addProperty("UserGuid", c.s("UserGuid"));
            p.addProperty("StartTime", from);
            p.addProperty("EndTime", to);
            for (String k : new String[]{"StartTimeHour", "EndTimeHour", "Address", "IsSelfBTraveling", "IsUseCar", "Area",
                    "TripPartners", "TripPartnersGuid", "AddPlanTime"}) p.addProperty(k, c.s(k));
            // the app sends WorkContent XML-escaped once more than its transport does
            p.addProperty("WorkContent", c.s("WorkContent").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"));
            if (alert == null) for (String g : travellers(p))
                if (s.find("user", "UserGuid", g) == null) alert = "出差人员不存在";
            if (alert == null) s.rows("tripplan").add(p);
            return "<Result>" + (alert == null) + "</Result><Alert>" + esc(alert == null ? "" : alert) + "</Alert>";
        });
    }

    static String record(JsonObject r) {
        return "<Record><AttendTime>" + esc(str(r, "AttendTime")) + "</AttendTime><AttendLocation>"
                + esc(str(r, "AttendLocation")) + "</AttendLocation></Record>";
    }

    /** The colleagues of a plan (TripPartnersGuid, ";"-separated), and its author when IsSelfBTraveling is "1". */
    static Set<String> travellers(JsonObject p) {
        Set<String> l = new LinkedHashSet<>();
        if ("1".equals(str(p, "IsSelfBTraveling"))) l.add(str(p, "UserGuid"));
        for (String g : str(p, "TripPartnersGuid").split(";")) if (!g.trim().isEmpty()) l.add(g.trim());
        return l;
    }

    /** The region names of ";"-separated 地区代码 values, joined by "、". */
    static String areaText(OaServer s, String codes) {
        StringBuilder sb = new StringBuilder();
        for (String v : codes.split(";")) {
            if (v.trim().isEmpty()) continue;
            String text = v.trim();
            for (JsonObject r : s.rows("codeitem"))
                if (str(r, "CodeName").equals("地区代码") && str(r, "ItemValue").equals(v.trim())) text = str(r, "ItemText");
            sb.append(sb.length() == 0 ? "" : "、").append(text);
        }
        return sb.toString();
    }

    static int num(String text) {
        try { return Integer.parseInt(text.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** yyyy-MM-dd of a date written y-M-d; a fault otherwise. */
    static String day(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.format(f.parse(text.trim()));
        } catch (Exception e) {
            throw new OaServer.Fail("日期格式不正确");
        }
    }
}
