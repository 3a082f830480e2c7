// Stand-in for the work-diary part of the EM service that cannot be had (…/WebServiceManage/EMWebService.asmx,
// SOAP, namespace http://tempuri.org/), answering the XML fragments the app reads (<Result>, <Alert>, <RZRowGuid>;
// lists as <Items><Item>…</Item></Items>). State: diaries per user and day ("diary"), their work entries
// ("diary_detail") and costs ("diary_cost"), missions ("diary_mission"), budgets ("diary_budget", Owner = a user
// or a department), who reviews whom ("diary_reviewer"; the reviewer's department counts as "bm"), code tables
// ("codeitem"). Diary status: 未提交 (entries only), 已填 (submitted), 已审 (reviewed), 退回 (returned).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.OaServer.esc;
import static stubserver.OaServer.now;
import static stubserver.OaServer.str;

final class DiaryMethods {

    static final String[] DETAIL = {"ContentType", "GZDWorkType", "ProjectGuid", "XiangMuMC", "MissionGuid", "MissionName",
            "GongZuoSJ", "ExtraWorkSJ", "CompletePercent", "IsPrivateWork", "GongZuoNR"};
    static final String[] BUDGET = {"BudgetGuid", "BudgetDetailGuid", "BudgetName", "BudgetGrantGuid", "BudgetProjectGuid"};
    static final String WORK_CODES = "日志明细工作类别", COST_CODES = "CBM_报销类别", REGION_CODES = "地区代码";

    static void register(OaServer s) {
        // seeded diaries may give RZDate as days from today ("0" today, "-1" yesterday)
        for (JsonObject d : s.rows("diary"))
            if (str(d, "RZDate").matches("[-+]?\\d+")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, Integer.parseInt(str(d, "RZDate")));
                d.addProperty("RZDate", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
        s.methods.putIfAbsent("Select_CodeItems_By_CodeName", c -> {
            StringBuilder sb = new StringBuilder("<CodeItems>");
            for (JsonObject r : s.rows("codeitem"))
                if (str(r, "CodeName").equals(c.s("CodeName")))
                    row(sb, "CodeItem", r, "ItemValue", "ItemText", "ItemID", "CodeID", "CodeName");
            return sb.append("</CodeItems>").toString();
        });

        // the writer's week and day
        s.register("GongZuoRZ_GetMainPageInfo", c -> {
            StringBuilder sb = new StringBuilder("<Items>");
            for (String d : days(c.s("StartDate"), c.s("EndDate"))) {
                JsonObject r = diary(s, c.s("UserGuid"), d);
                JsonObject v = new JsonObject();
                v.addProperty("RZDate", d);
                for (String f : new String[]{"RZRowGuid", "RZStatus", "RZPerson"}) v.addProperty(f, r == null ? "" : str(r, f));
                row(sb, "Item", v, "RZDate", "RZRowGuid", "RZStatus", "RZPerson");
            }
            return sb.append("</Items>").toString();
        });
        s.register("GongZuoRZ_GetRZDetail", c -> {
            JsonObject d = s.find("diary", "RZRowGuid", c.s("RZRowGuid"));
            if (d == null) return "";
            List<JsonObject> entries = children(s, "diary_detail", d);
            if (entries.isEmpty() && str(d, "Experience").isEmpty() && str(d, "LDPS").isEmpty()) return "";
            StringBuilder sb = new StringBuilder("<GongZuoRZDetails>");
            for (JsonObject e : entries) {
                JsonObject v = e.deepCopy();
                v.addProperty("ContentType", text(s, WORK_CODES, str(e, "ContentType")));
                v.addProperty("GZDWorkTypeName", text(s, WORK_CODES, str(e, "GZDWorkType")));
                v.addProperty("ProjectName", str(e, "XiangMuMC"));
                row(sb, "Detail", v, "RZDetailRowGuid", "ContentType", "GZDWorkType", "GZDWorkTypeName", "ProjectGuid", "ProjectName",
                        "MissionGuid", "MissionName", "CompletePercent", "GongZuoSJ", "ExtraWorkSJ", "IsExtraWork", "IsPrivateWork",
                        "GongZuoNR", "CheckWorkSJ");
            }
            return sb + "</GongZuoRZDetails><Experience>" + esc(str(d, "Experience")) + "</Experience><LDPS>" + esc(str(d, "LDPS"))
                    + "</LDPS><RZStatus>" + esc(str(d, "RZStatus")) + "</RZStatus>";
        });
        s.register("GongZuoRZ_AddGongZuoRZDetail", c -> addDetail(s, c, "0"));
        s.register("AddGongZuoRZDetail_ExtraWork", c -> addDetail(s, c, "1"));
        s.register("GongZuoRZ_UpdateGongZuoRZDetail", c -> {
            JsonObject e = s.find("diary_detail", "RZDetailRowGuid", c.s("RZDetailRowGuid"));
            JsonObject d = e == null ? null : s.find("diary", "RZRowGuid", str(e, "RZRowGuid"));
            if (d == null) return result(false, "工作内容不存在", "");
            if (!str(d, "UserGuid").equals(c.s("UserGuid"))) return result(false, "只能修改自己的日志", "");
            String bad = locked(d) != null ? locked(d) : checkDetail(c);
            if (bad != null) return result(false, bad, "");
            for (String f : DETAIL) e.addProperty(f, c.s(f).trim());
            mission(s, c);
            return result(true, "修改成功", str(d, "RZRowGuid"));
        });
        s.register("GongZuoRZ_DeleteRZDetail", c -> {
            JsonObject e = s.find("diary_detail", "RZDetailRowGuid", c.s("RZDetailRowGuid"));
            JsonObject d = e == null ? null : s.find("diary", "RZRowGuid", str(e, "RZRowGuid"));
            if (d == null) return result(false, "工作内容不存在", "");
            if (locked(d) != null) return result(false, locked(d), "");
            s.rows("diary_detail").remove(e);
            return result(true, "删除成功", str(d, "RZRowGuid"));
        });
        s.register("GongZuoRZ_RZSubmit_Save", c -> {
            JsonObject d = s.find("diary", "RZRowGuid", c.s("RZRowGuid"));
            if (d == null) d = diary(s, c.s("UserGuid"), day(c.s("RZDate")));
            if (d == null || children(s, "diary_detail", d).isEmpty()) return result(false, "请先添加工作内容", "");
            if (locked(d) != null) return result(false, locked(d), "");
            d.addProperty("Experience", c.s("Experience"));
            d.addProperty("StartWorkTime", c.s("StartWorkTime"));
            d.addProperty("EndWorkTime", c.s("EndWorkTime"));
            d.addProperty("RZStatus", "已填");
            d.addProperty("SubmitTime", now());
            return result(true, "提交成功", str(d, "RZRowGuid"));
        });
        s.register("GongZuoRZ_GetMissionInfo", c -> {
            StringBuilder sb = new StringBuilder("<Items>");
            for (JsonObject m : s.rows("diary_mission"))
                if (str(m, "UserGuid").equals(c.s("UserGuid")))
                    row(sb, "Mission", m, "RowGuid", "MissionName", "BeginDate", "FinishDate", "CompletePercent", "ProjectGuid", "ProjectName");
            return sb.append("</Items>").toString();
        });

        // costs
        s.register("GongZuoRZ_GetBaoxiaoDetail_CCGuid", c -> {
            JsonObject d = s.find("diary", "RZRowGuid", c.s("RZRowGuid"));
            List<JsonObject> costs = d == null ? new ArrayList<>() : children(s, "diary_cost", d);
            if (costs.isEmpty()) return "";
            StringBuilder sb = new StringBuilder("<Items>");
            for (JsonObject f : costs) {
                JsonObject v = f.deepCopy();
                v.addProperty("BXType", str(f, "BXTypeCode").isEmpty() ? str(f, "BXType") : text(s, COST_CODES, str(f, "BXTypeCode")));
                StringBuilder place = new StringBuilder();
                for (String code : str(f, "FaShengDiCode").split(";"))
                    if (!code.isEmpty()) place.append(text(s, REGION_CODES, code)).append(';');
                v.addProperty("FaShengDi", place.toString());
                row(sb, "Item", v, "FYRowGuid", "BXType", "BXTypeCode", "BXMoney", "FaShengDi", "FaShengDiCode", "Remarks", "KMnum",
                        "BudgetName", "BudgetGuid", "BudgetDetailGuid", "BudgetGrantGuid", "BudgetProjectGuid", "CCGuid");
            }
            return sb.append("</Items>").toString();
        });
        s.register("GongZuoRZ_AddBaoxiaoDetail_CCGuid", c -> {
            boolean wc = "1".equals(c.s("IsNeedWCMoney")), zs = "1".equals(c.s("IsNeedZSMoney"));
            String lodging = c.s("IsLuTuMoney").equals("1") ? "路途补贴" : c.s("IsLuTuMoney").equals("2") ? "宿舍过夜" : "";
            if (c.s("BudgetGuid").isEmpty()) return result(false, "请关联预算", "");
            if (!wc && !zs) return result(false, "请选择补贴项", "");
            if (lodging.equals("宿舍过夜") && c.s("ZSFaShengDi").isEmpty()) return result(false, "宿舍过夜发生地不可为空", "");
            int meal = !wc ? 0 : c.s("ChuChaiSJ").equals("2") ? 70 : 35;
            StringBuilder remarks = new StringBuilder(meal > 0 ? "误餐补贴" + meal + "元" : "");
            if (zs) remarks.append(remarks.length() > 0 ? "；" : "").append(lodging.isEmpty() ? "住宿补贴" : lodging);
            if (!c.s("ZSBeiZhu").trim().isEmpty()) remarks.append("；").append(c.s("ZSBeiZhu").trim());
            JsonObject d = ownDiary(s, c);
            if (d == null || locked(d) != null) return result(false, d == null ? "日期或用户不正确" : locked(d), "");
            JsonObject f = cost(s, c, d);
            f.addProperty("BXType", "常规费用");
            f.addProperty("BXMoney", String.valueOf(meal));
            f.addProperty("FaShengDiCode", c.s("ZSFaShengDi"));
            f.addProperty("Remarks", remarks.toString());
            return result(true, "添加成功", str(d, "RZRowGuid"));
        });
        s.register("GongZuoRZ_AddBaoxiaoDetail_Other_CCGuid", c -> {
            String bad = c.s("BudgetGuid").isEmpty() ? "请关联预算" : checkCost(s, c);
            if (bad != null) return result(false, bad, "");
            JsonObject d = ownDiary(s, c);
            if (d == null || locked(d) != null) return result(false, d == null ? "日期或用户不正确" : locked(d), "");
            JsonObject f = cost(s, c, d);
            for (String k : new String[]{"BXMoney", "KMnum", "Remarks", "BXTime", "XiangMuMC", "ProjectGuid", "OuGuid", "OuName"})
                f.addProperty(k, c.s(k).trim());
            f.addProperty("BXTypeCode", c.s("BXType"));
            f.addProperty("FaShengDiCode", c.s("FaShengDi"));
            return result(true, "添加成功", str(d, "RZRowGuid"));
        });
        s.register("GongZuoRZ_UpdateBaoxiaoDetail", c -> {
            JsonObject f = s.find("diary_cost", "FYRowGuid", c.s("FYRowGuid"));
            JsonObject d = f == null ? null : s.find("diary", "RZRowGuid", str(f, "RZRowGuid"));
            if (d == null) return result(false, "费用不存在", "");
            String bad = locked(d) != null ? locked(d) : checkCost(s, c);
            if (bad != null) return result(false, bad, "");
            for (String k : new String[]{"BXMoney", "KMnum", "Remarks"}) f.addProperty(k, c.s(k).trim());
            for (String k : BUDGET) f.addProperty(k, c.s(k));
            f.addProperty("BXTypeCode", c.s("BXType"));
            f.addProperty("FaShengDiCode", c.s("FaShengDi"));
            return result(true, "修改成功", str(d, "RZRowGuid"));
        });
        s.register("GongZuoRZ_DeleteBaoxiaoDetail", c -> {
            JsonObject f = s.find("diary_cost", "FYRowGuid", c.s("FYRowGuid"));
            if (f == null || !str(f, "RZRowGuid").equals(c.s("RZRowGuid"))) return result(false, "费用不存在", "");
            JsonObject d = s.find("diary", "RZRowGuid", str(f, "RZRowGuid"));
            if (d != null && locked(d) != null) return result(false, locked(d), "");
            s.rows("diary_cost").remove(f);
            return result(true, "删除成功", c.s("RZRowGuid"));
        });
        s.register("GongZuoRZ_GetBudgetInfoAndCC", c -> {
            JsonObject u = s.find("user", "UserGuid", c.s("UserGuid"));
            String date = day(c.s("RZDate")), cond = c.s("Condition").trim();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject b : s.rows("diary_budget"))
                if (u != null && str(b, "FromType").equals(c.s("FromType").trim())
                        && (str(b, "Owner").equals(str(u, "UserGuid")) || str(b, "Owner").equals(str(u, "OUGuid")))
                        && (date == null || (date.compareTo(str(b, "BeginDate")) >= 0 && date.compareTo(str(b, "EndDate")) <= 0))
                        && str(b, "ShowName").contains(cond)) all.add(b);
            int size = c.i("PaseSize", c.i("PageSize", 0));
            StringBuilder sb = new StringBuilder("<Budgets>");
            for (JsonObject b : OaServer.page(all, c.i("PageIndex", 1), size)) {
                sb.append("<Budget>");
                for (String k : new String[]{"ShowName", "BackName", "BudgetGuid", "GrantGuid", "ProjectGuid", "ProjectName", "CCGuid"})
                    sb.append('<').append(k).append('>').append(esc(str(b, k))).append("</").append(k).append('>');
                if (b.has("Details")) {
                    sb.append("<BudgetDetails>");
                    for (JsonElement e : b.getAsJsonArray("Details")) {
                        JsonObject v = b.deepCopy();
                        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) v.add(en.getKey(), en.getValue());
                        row(sb, "BudgetDetail", v, "ShowName", "BackName", "BudgetGuid", "BudgetDetailGuid", "GrantGuid", "ProjectGuid",
                                "ProjectName", "CCGuid");
                    }
                    sb.append("</BudgetDetails>");
                }
                sb.append("</Budget>");
            }
            return sb.append("</Budgets>").toString();
        });

        // the reviewer's week, people and decision
        s.register("GongZuoRZCheck_GetCheckMainPageInfo", c -> {
            Map<String, String> team = team(s, c.s("CheckUserGuid"), c.s("OUGuid"));
            StringBuilder sb = new StringBuilder("<Items>");
            for (String d : days(c.s("StartDate"), c.s("EndDate"))) {
                int checked = 0, unchecked = 0, unadded = 0;
                StringBuilder checkedNames = new StringBuilder(), uncheckedNames = new StringBuilder();
                for (String g : team.keySet()) {
                    String st = isCheck(diary(s, g, d));
                    if (st.equals("2")) checked++;
                    else if (st.equals("1")) unchecked++;
                    else unadded++;
                    StringBuilder names = st.equals("2") ? checkedNames : st.equals("1") ? uncheckedNames : null;
                    if (names != null) names.append(names.length() > 0 ? "," : "").append(name(s, g));
                }
                JsonObject v = new JsonObject();
                v.addProperty("RZDate", d);
                v.addProperty("CheckStatus", unchecked == 0 && checked > 0 ? "1" : "0");
                v.addProperty("CheckUserCount", String.valueOf(checked));
                v.addProperty("UnCheckUserCount", String.valueOf(unchecked));
                v.addProperty("UnAddUserCount", String.valueOf(unadded));
                v.addProperty("BuTianUserCount", "0");
                v.addProperty("CheckUserList", checkedNames.toString());
                v.addProperty("UnCheckUserList", uncheckedNames.toString());
                row(sb, "Item", v, "RZDate", "CheckStatus", "CheckUserCount", "UnCheckUserCount", "UnAddUserCount", "BuTianUserCount",
                        "CheckUserList", "UnCheckUserList");
            }
            return sb.append("</Items>").toString();
        });
        s.register("GongZuoRZCheck_GetCanCheckUserList", c -> {
            String d = day(c.s("RZDate"));
            if (d == null) throw new OaServer.Fail("日期格式不正确");
            StringBuilder sb = new StringBuilder("<Items>");
            for (Map.Entry<String, String> m : team(s, c.s("CheckUserGuid"), c.s("OuGuid")).entrySet()) {
                JsonObject r = diary(s, m.getKey(), d), v = new JsonObject();
                v.addProperty("UserGuid", m.getKey());
                v.addProperty("UserName", name(s, m.getKey()));
                v.addProperty("Flag", m.getValue());
                v.addProperty("IsCheck", isCheck(r));
                v.addProperty("RZGuid", r == null ? "" : str(r, "RZRowGuid"));
                row(sb, "Item", v, "UserGuid", "UserName", "Flag", "IsCheck", "RZGuid");
            }
            return sb.append("</Items>").toString();
        });
        s.register("GongZuoRZCheck_RZCheck", c -> {
            JsonObject d = s.find("diary", "RZRowGuid", c.s("RZRowGuid"));
            String bad = reviewable(s, c, d, false);
            if (bad != null) return result(false, bad, "");
            String[] guids = c.s("DetailRowGuids").isEmpty() ? new String[0] : c.s("DetailRowGuids").split("[;,]");
            String[] hours = c.s("CheckWorkSJs").isEmpty() ? new String[0] : c.s("CheckWorkSJs").split("[;,]");
            List<JsonObject> entries = children(s, "diary_detail", d);
            if (guids.length != hours.length) return result(false, "核定工时与工作内容不符", "");
            for (int i = 0; i < guids.length; i++) {
                JsonObject e = s.find("diary_detail", "RZDetailRowGuid", guids[i].trim());
                if (e == null || !entries.contains(e)) return result(false, "工作内容不存在", "");
                if (!hoursOk(hours[i])) return result(false, "核定工时应为0到24之间的数字", "");
            }
            for (int i = 0; i < guids.length; i++)
                s.find("diary_detail", "RZDetailRowGuid", guids[i].trim()).addProperty("CheckWorkSJ", hours[i].trim());
            d.addProperty("RZStatus", "已审");
            d.addProperty("LDPS", c.s("PSContent").trim());
            d.addProperty("CheckUserGuid", c.s("CurrentUserGuid"));
            d.addProperty("CheckUserName", c.s("CurrentUserName"));
            d.addProperty("CheckTime", now());
            return result(true, "审核成功", str(d, "RZRowGuid"));
        });
        s.register("GongZuoRZCheck_RZReturn", c -> {
            JsonObject d = diary(s, c.s("CheckedUserGuid"), day(c.s("RZDate")));
            String bad = c.s("RtnReason").trim().isEmpty() ? "请填写退回原因" : reviewable(s, c, d, true);
            if (bad != null) return result(false, bad, "");
            d.addProperty("RZStatus", "退回");
            d.addProperty("LDPS", c.s("RtnReason").trim());
            d.addProperty("CheckUserGuid", c.s("CurrentUserGuid"));
            d.addProperty("CheckUserName", c.s("CurrentUserName"));
            d.addProperty("CheckTime", now());
            return result(true, "已退回", str(d, "RZRowGuid"));
        });
    }

    static String result(boolean ok, String alert, String rzRowGuid) {
        return "<Result>" + ok + "</Result><RZRowGuid>" + esc(rzRowGuid) + "</RZRowGuid><Alert>" + esc(alert) + "</Alert>";
    }

    static void row(StringBuilder sb, String tag, JsonObject r, String... keys) {
        sb.append('<').append(tag).append('>');
        for (String k : keys) sb.append('<').append(k).append('>').append(esc(str(r, k))).append("</").append(k).append('>');
        sb.append("</").append(tag).append('>');
    }

    /** yyyy-MM-dd of a date written y-M-d, or null. */
    static String day(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.format(f.parse(text.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    static List<String> days(String from, String to) throws Exception {
        String a = day(from), b = day(to);
        if (a == null || b == null) throw new OaServer.Fail("日期格式不正确");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(f.parse(a));
        List<String> l = new ArrayList<>();
        for (String d = a; d.compareTo(b) <= 0 && l.size() < 62; cal.add(Calendar.DATE, 1), d = f.format(cal.getTime())) l.add(d);
        return l;
    }

    static JsonObject diary(OaServer s, String user, String date) {
        for (JsonObject r : s.rows("diary")) if (str(r, "UserGuid").equals(user) && str(r, "RZDate").equals(date)) return r;
        return null;
    }

    /** The caller's diary named by RZRowGuid or ParentRowGuid, else the one of (UserGuid, RZDate), made when absent. */
    static JsonObject ownDiary(OaServer s, OaServer.Call c) {
        String g = c.s("UserGuid"), date = day(c.s("RZDate"));
        JsonObject d = s.find("diary", "RZRowGuid", c.s("RZRowGuid").isEmpty() ? c.s("ParentRowGuid") : c.s("RZRowGuid"));
        if (d != null && str(d, "UserGuid").equals(g)) return d;
        if (date == null || s.find("user", "UserGuid", g) == null) return null;
        d = diary(s, g, date);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("RZRowGuid", UUID.randomUUID().toString());
            d.addProperty("UserGuid", g);
            d.addProperty("RZDate", date);
            d.addProperty("RZStatus", "未提交");
            s.rows("diary").add(d);
        }
        return d;
    }

    static List<JsonObject> children(OaServer s, String table, JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : s.rows(table)) if (str(r, "RZRowGuid").equals(str(d, "RZRowGuid"))) l.add(r);
        return l;
    }

    /** Why the owner can no longer change the diary, or null. */
    static String locked(JsonObject d) {
        return str(d, "RZStatus").equals("已审") ? "日志已审核，不能修改" : null;
    }

    static boolean hoursOk(String text) {
        try {
            double h = Double.parseDouble(text.trim());
            return h >= 0 && h <= 24;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String checkDetail(OaServer.Call c) {
        if (c.s("GongZuoNR").trim().isEmpty()) return "工作内容必填";
        if (!hoursOk(c.s("GongZuoSJ")) || Double.parseDouble(c.s("GongZuoSJ").trim()) == 0) return "工作时间应为0到24之间的数字";
        return null;
    }

    static String addDetail(OaServer s, OaServer.Call c, String extra) {
        String bad = checkDetail(c);
        if (bad != null) return result(false, bad, "");
        JsonObject d = ownDiary(s, c);
        if (d == null) return result(false, "日期或用户不正确", "");
        if (locked(d) != null) return result(false, locked(d), str(d, "RZRowGuid"));
        if (str(d, "UserName").isEmpty()) d.addProperty("UserName", c.s("UserName"));
        JsonObject e = new JsonObject();
        e.addProperty("RZDetailRowGuid", UUID.randomUUID().toString());
        e.addProperty("RZRowGuid", str(d, "RZRowGuid"));
        for (String f : DETAIL) e.addProperty(f, c.s(f).trim());
        e.addProperty("IsExtraWork", extra);
        s.rows("diary_detail").add(e);
        mission(s, c);
        return result(true, "添加成功", str(d, "RZRowGuid"));
    }

    /** A linked mission takes the percentage last reported for it. */
    static void mission(OaServer s, OaServer.Call c) {
        JsonObject m = c.s("MissionGuid").isEmpty() ? null : s.find("diary_mission", "RowGuid", c.s("MissionGuid"));
        if (m != null && !c.s("CompletePercent").isEmpty()) m.addProperty("CompletePercent", c.s("CompletePercent"));
    }

    static String checkCost(OaServer s, OaServer.Call c) {
        try {
            if (Double.parseDouble(c.s("BXMoney").trim()) <= 0) return "报销金额应大于0";
        } catch (NumberFormatException e) {
            return "报销金额不正确";
        }
        if (c.s("BXType").isEmpty()) return "请选择报销类别";
        if (text(s, COST_CODES, c.s("BXType")).equals("公车加油") && c.i("KMnum", 0) <= 0) return "请输入公里数";
        return null;
    }

    static JsonObject cost(OaServer s, OaServer.Call c, JsonObject d) {
        JsonObject f = new JsonObject();
        f.addProperty("FYRowGuid", UUID.randomUUID().toString());
        f.addProperty("RZRowGuid", str(d, "RZRowGuid"));
        for (String k : BUDGET) f.addProperty(k, c.s(k));
        f.addProperty("CCGuid", c.s("CCGuid"));
        s.rows("diary_cost").add(f);
        return f;
    }

    /** ItemText of a code of the named table, the code itself when unknown. */
    static String text(OaServer s, String codeName, String value) {
        for (JsonObject r : s.rows("codeitem"))
            if (str(r, "CodeName").equals(codeName) && str(r, "ItemValue").equals(value)) return str(r, "ItemText");
        return value;
    }

    static String name(OaServer s, String userGuid) {
        JsonObject u = s.find("user", "UserGuid", userGuid);
        return u == null ? "" : str(u, "DisplayName");
    }

    /** The people the reviewer checks, with their Flag: "sq"/"xm" as listed, then the others of the department ("bm"). */
    static Map<String, String> team(OaServer s, String reviewer, String ouGuid) {
        Map<String, String> m = new LinkedHashMap<>();
        for (JsonObject r : s.rows("diary_reviewer"))
            if (str(r, "CheckUserGuid").equals(reviewer)) m.put(str(r, "UserGuid"), str(r, "Flag"));
        JsonObject me = s.find("user", "UserGuid", reviewer);
        String ou = !ouGuid.isEmpty() ? ouGuid : me == null ? "" : str(me, "OUGuid");
        if (me != null)
            for (JsonObject u : s.rows("user"))
                if (!ou.isEmpty() && str(u, "OUGuid").equals(ou) && !str(u, "UserGuid").equals(reviewer))
                    m.putIfAbsent(str(u, "UserGuid"), "bm");
        return m;
    }

    /** 2 reviewed, 1 submitted, 3 not filled in (none, only entries, or returned). */
    static String isCheck(JsonObject d) {
        String st = d == null ? "" : str(d, "RZStatus");
        return st.equals("已审") ? "2" : st.equals("已填") ? "1" : "3";
    }

    /** Why the current user cannot review (or return, also once reviewed) the diary d of CheckedUserGuid on RZDate, or null. */
    static String reviewable(OaServer s, OaServer.Call c, JsonObject d, boolean returning) {
        if (d == null) return "日志不存在";
        if (!str(d, "UserGuid").equals(c.s("CheckedUserGuid")) || !str(d, "RZDate").equals(day(c.s("RZDate")))) return "日志与审核人员不符";
        if (!team(s, c.s("CurrentUserGuid"), c.s("CurrentOuGuid")).containsKey(str(d, "UserGuid"))) return "无权审核该日志";
        if (str(d, "RZStatus").equals("已审")) return returning ? null : "日志已审核";
        return str(d, "RZStatus").equals("已填") ? null : "日志未提交";
    }
}
