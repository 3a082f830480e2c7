// Stand-in for the OA server that cannot be had: favourites (我的收藏). Table "favcategory" holds each user's
// categories (CateGoryGuid, CateGoryName, CategoryDes, ParentCategoryGuid, OrderNumber, UserGuid), "favorite" the
// favourites (UserGuid, CategoryGuid, FavName, FavType "1" mail / "2" web info / any other, FavUrl, RelationGuid,
// FavDate). A user holds an item (RelationGuid) at most once.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubserver.OaServer.now;
import static stubserver.OaServer.page;
import static stubserver.OaServer.str;
import static stubserver.OaServer.wrap;

final class FavoriteMethods {
    static final String[] CATEGORY_FIELDS = {"CateGoryGuid", "CateGoryName", "CategoryDes", "ParentCategoryGuid"},
            FAV_FIELDS = {"FavName", "FavType", "FavUrl", "RelationGuid", "FavDate"};

    static void register(OaServer s) {
        s.register("Favorite_GetCategoryList_V6", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : mine(s, c, "favcategory")) l.add(view(r, CATEGORY_FIELDS));
            JsonObject ua = new JsonObject();
            ua.add("CategoryList", wrap("CategoryInfo", l));
            return ua;
        });
        s.register("Favorite_AddCategory_V6", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("CateGoryGuid", UUID.randomUUID().toString());
            r.addProperty("UserGuid", me(s, c));
            s.rows("favcategory").add(fill(r, c));
            JsonObject ua = new JsonObject();
            ua.addProperty("CategoryGuid", str(r, "CateGoryGuid"));
            return ua;
        });
        s.register("Favorite_EditCategory_V6", c -> {
            fill(category(s, c), c);
            return new JsonObject();
        });
        s.register("Favorite_DeleteCategory_V6", c -> {
            JsonObject cat = category(s, c);
            s.rows("favcategory").remove(cat);
            s.rows("favorite").removeIf(f -> str(cat, "UserGuid").equals(str(f, "UserGuid"))
                    && str(cat, "CateGoryGuid").equals(str(f, "CategoryGuid")));
            return new JsonObject();
        });
        s.register("Favorite_Add_V6", c -> {
            JsonObject cat = category(s, c);
            if (fav(s, c) != null) throw new OaServer.Fail("已收藏");
            if (c.s("RelationGuid").isEmpty()) throw new OaServer.Fail("收藏内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("UserGuid", me(s, c));
            f.addProperty("CategoryGuid", str(cat, "CateGoryGuid"));
            for (String k : new String[]{"FavName", "FavType", "FavUrl", "RelationGuid"}) f.addProperty(k, c.s(k));
            f.addProperty("FavDate", now());
            s.rows("favorite").add(f);
            return new JsonObject();
        });
        s.register("Favorite_Delete_V6", c -> {
            JsonObject f = fav(s, c);
            if (f == null) throw new OaServer.Fail("收藏不存在");
            s.rows("favorite").remove(f);
            return new JsonObject();
        });
        s.register("Favorite_HasCollect_V6", c -> {
            JsonObject ua = new JsonObject();
            ua.addProperty("HasCollect", fav(s, c) == null ? "0" : "1");
            return ua;
        });
        s.register("Favorite_GetList_V6", c -> {
            String cat = c.s("CategoryGuid"), title = c.s("txtTitle");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : mine(s, c, "favorite"))
                if ((cat.isEmpty() || cat.equals(str(f, "CategoryGuid"))) && str(f, "FavName").contains(title)) l.add(f);
            l.sort((a, b) -> str(b, "FavDate").compareTo(str(a, "FavDate")));  // newest first
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : page(l, c.i("CurrentPageIndex", 1), c.i("PageSize", 0))) out.add(view(f, FAV_FIELDS));
            JsonObject ua = new JsonObject();
            ua.add("FavoriteList", wrap("FavoriteInfo", out));
            return ua;
        });
    }

    static String me(OaServer s, OaServer.Call c) {
        return str(CoreMethods.user(s, c), "UserGuid");
    }

    static List<JsonObject> mine(OaServer s, OaServer.Call c, String table) {
        String g = me(s, c);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : s.rows(table)) if (g.equals(str(r, "UserGuid"))) l.add(r);
        return l;
    }

    /** The caller's category named by CategoryGuid. */
    static JsonObject category(OaServer s, OaServer.Call c) {
        for (JsonObject r : mine(s, c, "favcategory")) if (c.s("CategoryGuid").equals(str(r, "CateGoryGuid"))) return r;
        throw new OaServer.Fail("收藏夹不存在");
    }

    /** The caller's favourite of the item RelationGuid, or null. */
    static JsonObject fav(OaServer s, OaServer.Call c) {
        for (JsonObject r : mine(s, c, "favorite")) if (c.s("RelationGuid").equals(str(r, "RelationGuid"))) return r;
        return null;
    }

    /** Sets a category's name, description, parent and order from the call; the name must be given. */
    static JsonObject fill(JsonObject r, OaServer.Call c) {
        if (c.s("CategoryName").trim().isEmpty()) throw new OaServer.Fail("收藏夹名称不能为空");
        r.addProperty("CateGoryName", c.s("CategoryName"));
        r.addProperty("CategoryDes", c.s("txtCatDes"));
        r.addProperty("ParentCategoryGuid", c.s("ParentCategoryGuid"));
        r.addProperty("OrderNumber", c.s("OrderNumber"));
        return r;
    }

    static JsonObject view(JsonObject r, String[] fields) {
        JsonObject v = new JsonObject();
        for (String k : fields) v.addProperty(k, str(r, k));
        return v;
    }
}
