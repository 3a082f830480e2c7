// Stand-in for the OA server that cannot be had: schedules. Table "schedule" holds one row per schedule of a user
// (UserGuid, ActivityID and the fields of ScheduleInfo; TXMobile is the request's ReceivePhone).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static stubserver.OaServer.str;
import static stubserver.OaServer.wrap;

final class ScheduleMethods {
    static final String[] FIELDS = {"Subject", "Location", "Importance", "ActivityDescription", "FromDateTime", "ToDateTime",
            "SendTime", "IFNotice"};

    static void register(OaServer s) {
        s.register("Schedule_Add_V6", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("ActivityID", UUID.randomUUID().toString());
            r.addProperty("UserGuid", MailMethods.me(s, c));
            s.rows("schedule").add(fill(r, c));
            return new JsonObject();
        });
        s.register("Schedule_Update_V6", c -> {
            fill(mine(s, c), c);
            return new JsonObject();
        });
        s.register("Schedule_Delete_V6", c -> {
            s.rows("schedule").remove(mine(s, c));
            return new JsonObject();
        });
        // the caller's schedules that overlap FromDateTime..ToDateTime (an empty end is open) and whose subject holds KeyWord
        s.register("Schedule_GetList_V6", c -> {
            String g = MailMethods.me(s, c), kw = c.s("KeyWord").trim(), from = c.s("FromDateTime"), to = c.s("ToDateTime");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : s.rows("schedule")) {
                if (!g.equals(str(r, "UserGuid")) || !str(r, "Subject").contains(kw)) continue;
                if (!to.isEmpty() && str(r, "FromDateTime").compareTo(to) > 0 || str(r, "ToDateTime").compareTo(from) < 0) continue;
                JsonObject v = r.deepCopy();
                v.remove("UserGuid");
                out.add(v);
            }
            out.sort(Comparator.comparing((JsonObject v) -> str(v, "FromDateTime")));
            JsonObject ua = new JsonObject();
            ua.add("ScheduleList", wrap("ScheduleInfo", out));
            return ua;
        });
    }

    static JsonObject fill(JsonObject r, OaServer.Call c) {
        for (String k : FIELDS) r.addProperty(k, c.s(k));
        r.addProperty("TXMobile", c.s("ReceivePhone"));
        return r;
    }

    /** The call's schedule (ActivityID), when it is the caller's. */
    static JsonObject mine(OaServer s, OaServer.Call c) {
        JsonObject r = s.find("schedule", "ActivityID", c.s("ActivityID"));
        if (r == null || !MailMethods.me(s, c).equals(str(r, "UserGuid"))) throw new OaServer.Fail("日程不存在");
        return r;
    }
}
