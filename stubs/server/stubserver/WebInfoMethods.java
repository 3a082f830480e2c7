// Stand-in for the OA server that cannot be had: web info (信息发布). Table "newscategory" holds the category tree
// (CateGoryGuid, CateGoryName, ParentCateGoryGuid), "news" the items (InfoGuid, CategoryGuid, Title, InfoDate, PublishOU,
// Content, infoProperty "link"/"attach"/other, LinkUrl (a path is on this server), Attach: file names under data/files),
// "newsread" the per-user read marks (InfoGuid, UserGuid) and "newsfeedback" the feedback (InfoGuid, UserGuid, Content, BackTime).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.OaServer.now;
import static stubserver.OaServer.page;
import static stubserver.OaServer.str;
import static stubserver.OaServer.wrap;

final class WebInfoMethods {

    static void register(OaServer s) {
        s.register("WebInfo_GetCateGoryTree_V6", c -> {
            CoreMethods.user(s, c);
            JsonObject ua = new JsonObject();
            ua.add("CategoryList", wrap("CategoryInfo", s.rows("newscategory")));
            return ua;
        });
        // the items of a category ("" = all) whose title holds KeyWord, newest first, one page
        s.register("WebInfo_GetView_V6", c -> {
            String g = MailMethods.me(s, c), cat = c.s("CategoryGuid"), kw = c.s("KeyWord").trim().toLowerCase();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : s.rows("news")) {
                if (!cat.isEmpty() && !cat.equals(str(n, "CategoryGuid")) || !str(n, "Title").toLowerCase().contains(kw)) continue;
                JsonObject v = new JsonObject();
                for (String k : new String[]{"InfoGuid", "Title", "InfoDate", "PublishOU"}) v.addProperty(k, str(n, k));
                v.addProperty("IsRead", read(s, str(n, "InfoGuid"), g) == null ? "0" : "1");
                out.add(v);
            }
            out.sort(Comparator.comparing((JsonObject v) -> str(v, "InfoDate")).reversed());
            JsonObject ua = new JsonObject();
            ua.add("WebInfoList", wrap("WebInfo", page(out, c.i("CurrentPageIndex", 1), c.i("PageSize", 20))));
            return ua;
        });
        // reading an item marks it read for the caller
        s.register("WebInfo_GetDetail_V6", c -> {
            String g = MailMethods.me(s, c);
            JsonObject n = item(s, c), ua = new JsonObject();
            if (read(s, str(n, "InfoGuid"), g) == null) {
                JsonObject r = new JsonObject();
                r.addProperty("InfoGuid", str(n, "InfoGuid"));
                r.addProperty("UserGuid", g);
                s.rows("newsread").add(r);
            }
            ua.addProperty("title", str(n, "Title"));
            for (String k : new String[]{"InfoDate", "PublishOU", "Content", "infoProperty"}) ua.addProperty(k, str(n, k));
            ua.addProperty("LinkUrl", str(n, "LinkUrl").startsWith("/") ? s.baseUrl() + str(n, "LinkUrl") : str(n, "LinkUrl"));
            List<JsonObject> attach = new ArrayList<>();
            if (n.has("Attach")) for (JsonElement e : n.getAsJsonArray("Attach")) {
                File f = new File(s.files, e.getAsString());
                JsonObject a = new JsonObject();
                a.addProperty("AttFileName", f.getName());
                a.addProperty("DownLoadUrl", s.baseUrl() + "/" + f.getName());
                a.addProperty("isBigFile", "0");
                a.addProperty("AttachLength", MailMethods.size(f.length()));
                attach.add(a);
            }
            ua.add("AttachList", wrap("AttachInfo", attach));
            return ua;
        });
        s.register("WebInfo_GetFeedBackView_V6", c -> {
            String ig = str(item(s, c), "InfoGuid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.rows("newsfeedback"))
                if (ig.equals(str(f, "InfoGuid"))) {
                    JsonObject u = s.find("user", "UserGuid", str(f, "UserGuid")), v = new JsonObject();
                    v.addProperty("UserGuid", str(f, "UserGuid"));
                    v.addProperty("DISPNAME", u == null ? "" : str(u, "DisplayName"));
                    v.addProperty("OUName", u == null ? "" : CoreMethods.ouName(s, u));
                    v.addProperty("Content", str(f, "Content"));
                    v.addProperty("BackTime", str(f, "BackTime"));
                    out.add(v);
                }
            JsonObject ua = new JsonObject();
            ua.add("FeedBackList", wrap("FeedBackInfo", out));
            return ua;
        });
        s.register("WebInfo_AddFeedBack_V6", c -> {
            String g = MailMethods.me(s, c), ig = str(item(s, c), "InfoGuid");
            if (c.s("FeedBackContent").trim().isEmpty()) throw new OaServer.Fail("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("InfoGuid", ig);
            f.addProperty("UserGuid", g);
            f.addProperty("Content", c.s("FeedBackContent"));
            f.addProperty("BackTime", now());
            s.rows("newsfeedback").add(f);
            return new JsonObject();
        });
    }

    static JsonObject item(OaServer s, OaServer.Call c) {
        JsonObject n = s.find("news", "InfoGuid", c.s("InfoGuid"));
        if (n == null) throw new OaServer.Fail("信息不存在");
        return n;
    }

    static JsonObject read(OaServer s, String info, String user) {
        for (JsonObject r : s.rows("newsread"))
            if (info.equals(str(r, "InfoGuid")) && user.equals(str(r, "UserGuid"))) return r;
        return null;
    }
}
