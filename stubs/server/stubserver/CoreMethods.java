// Stand-in for the OA server that cannot be had: platform check, login, personal info, contacts,
// car search and system alerts, each answer computed from the server's tables.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static stubserver.OaServer.esc;
import static stubserver.OaServer.now;
import static stubserver.OaServer.page;
import static stubserver.OaServer.str;
import static stubserver.OaServer.wrap;

final class CoreMethods {

    static final String[] USER_FIELDS = {"UserGuid", "LoginID", "DisplayName", "OUGuid", "OrderNumber", "Title",
            "TelephoneOffice", "TelephoneHome", "Mobile", "Email", "Sex", "Fax", "PostalAddress", "PostalCode", "PhotoUrl",
            "Description", "ShortMobile", "QQNumber", "NTXExtNumber", "SequenceId", "Mark"};
    static final String SZZX = "SZZXClientIdentifier";

    static void register(OaServer s) {
        // platform (SOAP, EpointDataBody answers)
        s.register("checkLoginInfo", c -> {
            JsonObject u = s.find("user", "LoginID", c.s("LoginId").trim());
            if (u == null) return epoint("False", "用户" + c.s("LoginId") + "不存在", "");
            return epoint("True", "", "<BusinessWebServiceUrl>" + esc(s.serviceUrl()) + "</BusinessWebServiceUrl><needHandwrite>"
                    + ("true".equals(str(u, "NeedHandwrite")) ? "true" : "false") + "</needHandwrite><mqttServer>"
                    + esc(s.mqttUri()) + "</mqttServer>");
        });
        s.register("feedBack", c -> {
            if (c.s("content").trim().isEmpty()) return epoint("False", "反馈内容不能为空", "");
            s.rows("feedback").add(record(c));
            return epoint("True", "反馈成功", "");
        });
        s.register("uploadErrorLog", c -> {
            s.rows("errorlog").add(record(c));
            return epoint("True", "", "");
        });

        // login and the user's own data
        s.register("UserLogin_V6", c -> {
            JsonObject u = s.find("user", "LoginID", c.s("LoginID").trim());
            if (u == null) throw new OaServer.Fail("用户名不存在");
            if (!str(u, "Password").equalsIgnoreCase(c.s("Password"))) throw new OaServer.Fail("密码错误");
            u.addProperty("LastLoginTime", now());
            u.addProperty("DeviceNum", c.s("DeviceNum"));
            return view(s, u);
        });
        s.register("UserLogin2", c -> {  // the old login: ParasXml <paras><LoginID/><Password/></paras>, EpointDataBody answer
            String x = c.s("ParasXml");
            JsonObject u = s.find("user", "LoginID", x.replaceAll("(?s).*<LoginID>(.*)</LoginID>.*", "$1").trim());
            if (u == null || !str(u, "Password").equalsIgnoreCase(x.replaceAll("(?s).*<Password>(.*)</Password>.*", "$1")))
                return epoint("True", "用户名或密码错误", "<success>false</success>");
            return epoint("True", "", "<success>true</success><UserGuid>" + str(u, "UserGuid") + "</UserGuid><DisplayName>"
                    + esc(str(u, "DisplayName")) + "</DisplayName><OUGuid>" + str(u, "OUGuid") + "</OUGuid>");
        });
        s.register("GetQuanXian", c -> {
            JsonObject info = new JsonObject(), item = new JsonObject(), ua = new JsonObject();
            String q = str(user(s, c), "QuanXian");
            info.addProperty("count", q.isEmpty() ? "0" : q);
            item.add("DBInfo", info);
            JsonArray list = new JsonArray();
            list.add(item);
            ua.add("DBList", list);
            return ua;
        });
        s.register("GetCurrentEditor_V6", c -> {
            JsonObject ua = new JsonObject();
            ua.addProperty("editor", str(user(s, c), "Editor"));
            return ua;
        });
        s.register("User_GetInfo_V6", c -> {
            String g = str(user(s, c), "UserGuid");
            int todo = 0, szzx = 0, mails = 0;
            for (JsonObject t : s.rows("todo"))
                if (g.equals(str(t, "UserGuid")) && "0".equals(str(t, "Status"))) {
                    if (SZZX.equals(str(t, "ClientIdentifier"))) szzx++; else todo++;
                }
            for (JsonObject m : s.rows("mailbox"))
                if (g.equals(str(m, "UserGuid")) && "100000".equals(str(m, "BoxType")) && "0".equals(str(m, "IsRead"))) mails++;
            JsonObject ua = new JsonObject();
            ua.addProperty("NewWaitHandleCount", String.valueOf(todo));
            ua.addProperty("NewMailsCount", String.valueOf(mails));
            ua.addProperty("SZZXWaitHandleCount", String.valueOf(szzx));
            return ua;
        });
        s.register("Personal_GetDetail_V6", c -> view(s, user(s, c)));
        for (String f : new String[]{"Mobile", "TelephoneOffice", "TelephoneHome", "Email"}) {
            s.register("Personal" + f + "_Edit_V6", c -> {
                user(s, c).addProperty(f, c.s(f).trim());
                return new JsonObject();
            });
        }
        s.register("PersonalPasswod_Edit_V6", c -> {
            JsonObject u = user(s, c);
            if (!str(u, "Password").equalsIgnoreCase(c.s("OldPwd"))) throw new OaServer.Fail("原密码不正确");
            if (c.s("NewPwd").isEmpty()) throw new OaServer.Fail("新密码不能为空");
            u.addProperty("Password", c.s("NewPwd"));
            return new JsonObject();
        });
        s.register("PersonalPhoto_Edit_V6", c -> {
            String g = str(user(s, c), "UserGuid");
            byte[] b = Base64.getMimeDecoder().decode(c.s("picContent"));
            if (b.length == 0) throw new OaServer.Fail("照片内容为空");
            s.blobs.put("photo:" + g, b);
            JsonObject ua = new JsonObject();
            ua.addProperty("PhotoUrl", photoUrl(s, g));
            return ua;
        });
        s.register("GetUserPhoto_V6", c -> {  // GET …/GetUserPhoto_V6?UserGuid=<guid> (ActionRequester.getPhotoUrl)
            byte[] b = s.blobs.get("photo:" + c.s("UserGuid"));
            if (b == null) throw new OaServer.Fail("没有照片");
            return new OaServer.Bin(b, "image/jpeg");
        });

        // contacts
        s.register("Address_GetAllOUList_V6", c -> {
            String parent = c.s("ParentOUGuid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : sorted(s.rows("ou"), "OrderNum")) {
                if (!parent.isEmpty() && !parent.equals(str(o, "ParentOUGuid"))) continue;
                JsonObject v = o.deepCopy();
                String g = str(o, "OUGuid");
                v.addProperty("HasChildOu", s.find("ou", "ParentOUGuid", g) != null ? "1" : "0");
                v.addProperty("HasChildUser", s.find("user", "OUGuid", g) != null ? "1" : "0");
                out.add(v);
            }
            JsonObject ua = new JsonObject();
            ua.add("OuList", wrap("OuInfo", out));
            return ua;
        });
        s.register("Address_GetAllUserList_V6", c -> {
            String parent = c.s("ParentOUGuid"), kw = c.s("KeyWord").toLowerCase();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject u : sorted(s.rows("user"), "OrderNumber"))
                if ((parent.isEmpty() || parent.equals(str(u, "OUGuid")))
                        && (str(u, "DisplayName").toLowerCase().contains(kw) || str(u, "LoginID").toLowerCase().contains(kw)))
                    all.add(view(s, u));
            JsonObject ua = new JsonObject();
            ua.addProperty("UserCount", String.valueOf(all.size()));
            ua.add("UserList", wrap("UserInfo", page(all, c.i("CurrentPageIndex", 1), c.i("PageSize", 0))));
            return ua;
        });
        s.register("Frame_MyAddressGroupList_V6", c -> {
            String owner = c.s("OwnerUserGuid").isEmpty() ? c.s("UserGuid") : c.s("OwnerUserGuid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject gr : s.rows("group"))
                if (owner.equals(str(gr, "OwnerUserGuid"))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("GroupGuid", str(gr, "GroupGuid"));
                    v.addProperty("GroupName", str(gr, "GroupName"));
                    out.add(v);
                }
            JsonObject ua = new JsonObject();
            ua.add("GroupList", wrap("GroupInfo", out));
            return ua;
        });
        s.register("Frame_MyAddressBookList_V6", c -> {
            JsonObject gr = s.find("group", "GroupGuid", c.s("GroupGuid"));
            if (gr == null) throw new OaServer.Fail("分组不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement m : gr.getAsJsonArray("Members")) {
                JsonObject u = s.find("user", "UserGuid", m.getAsString());
                if (u == null) continue;
                JsonObject v = new JsonObject();
                v.addProperty("ObjectGuid", str(u, "UserGuid"));
                v.addProperty("ObjectName", str(u, "DisplayName"));
                out.add(v);
            }
            JsonObject ua = new JsonObject();
            ua.add("UserList", wrap("UserInfo", out));
            return ua;
        });
        s.register("User_SearchCar_V6", c -> {
            String kw = c.s("KeyWord");
            if (kw.contains("%")) kw = URLDecoder.decode(kw, StandardCharsets.UTF_8);
            kw = kw.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                    .replace("&amp;", "&").trim().toLowerCase();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject car : s.rows("car")) {
                JsonObject u = s.find("user", "UserGuid", str(car, "UserGuid"));
                if (u == null || !(str(car, "CarNumber").toLowerCase().contains(kw) || str(u, "DisplayName").toLowerCase().contains(kw)))
                    continue;
                JsonObject v = new JsonObject();
                v.addProperty("UserGuid", str(u, "UserGuid"));
                v.addProperty("DisplayName", str(u, "DisplayName"));
                v.addProperty("CarNumber", str(car, "CarNumber"));
                v.addProperty("OUName", ouName(s, u));
                v.addProperty("Mobile", str(u, "Mobile"));
                out.add(v);
            }
            JsonObject ua = new JsonObject();
            ua.add("CarInfoList", wrap("CarInfo", out));
            return ua;
        });

        // system alerts (rows of table "alert"; IsRemind "1" once dismissed)
        s.register("OnlineMessage_GetSysAlertNum_V6", c -> {
            JsonObject num = new JsonObject(), ua = new JsonObject();
            num.addProperty("SystemMessageNum", String.valueOf(alerts(s, c).size()));
            ua.add("SysAlertNum", num);
            return ua;
        });
        s.register("OnlineMessage_GetSysAlertMessageList_V6", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : page(alerts(s, c), c.i("CurrentPageIndex", 1), c.i("PageSize", 0))) {
                JsonObject v = a.deepCopy();
                v.remove("UserGuid");
                v.remove("IsRemind");
                out.add(v);
            }
            JsonObject sm = new JsonObject(), ua = new JsonObject();
            sm.add("InfoList", wrap("Info", out));
            ua.add("SystemMessage", sm);
            return ua;
        });
        s.register("OnlineMessage_NoRemind_V6", c -> {
            JsonElement list = c.p.get("MessageInfoList");
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) {
                JsonObject info = e.getAsJsonObject().getAsJsonObject("MessageInfo");
                JsonObject a = info == null ? null : s.find("alert", "MessageItemGuid", str(info, "MessageItemGuid"));
                if (a != null) a.addProperty("IsRemind", "1");
            }
            return new JsonObject();
        });
    }

    static String epoint(String status, String desc, String userArea) {
        return "<EpointDataBody><DATA><ReturnInfo><Status>" + status + "</Status><Description>" + esc(desc)
                + "</Description></ReturnInfo><UserArea>" + userArea + "</UserArea></DATA></EpointDataBody>";
    }

    static JsonObject record(OaServer.Call c) {
        JsonObject r = c.p.deepCopy();
        r.addProperty("Time", now());
        return r;
    }

    /** The user named by the call's UserGuid (or LoginID). */
    static JsonObject user(OaServer s, OaServer.Call c) {
        JsonObject u = s.find("user", "UserGuid", c.s("UserGuid"));
        if (u == null && !c.s("LoginID").isEmpty()) u = s.find("user", "LoginID", c.s("LoginID"));
        if (u == null) throw new OaServer.Fail("用户不存在");
        return u;
    }

    /** A user as the app reads it (UserInfo fields, OUName), without the password. */
    static JsonObject view(OaServer s, JsonObject u) {
        JsonObject v = new JsonObject();
        for (String f : USER_FIELDS) v.addProperty(f, str(u, f));
        v.addProperty("PhotoUrl", photoUrl(s, str(u, "UserGuid")));
        v.addProperty("OUName", ouName(s, u));
        return v;
    }

    static String photoUrl(OaServer s, String guid) {
        return s.serviceUrl() + "/OAWebService/GetUserPhoto_V6?UserGuid=" + guid;
    }

    static String ouName(OaServer s, JsonObject u) {
        JsonObject o = s.find("ou", "OUGuid", str(u, "OUGuid"));
        return o == null ? "" : str(o, "OUName");
    }

    static List<JsonObject> sorted(List<JsonObject> rows, String key) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort(Comparator.comparingInt(r -> {
            try { return Integer.parseInt(str(r, key)); } catch (NumberFormatException e) { return 0; }
        }));
        return l;
    }

    /** The caller's alerts not yet dismissed, newest first. */
    static List<JsonObject> alerts(OaServer s, OaServer.Call c) {
        String g = str(user(s, c), "UserGuid");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : s.rows("alert")) if (g.equals(str(a, "UserGuid")) && !"1".equals(str(a, "IsRemind"))) l.add(a);
        l.sort(Comparator.comparing((JsonObject a) -> str(a, "GenerateDate")).reversed());
        return l;
    }
}
