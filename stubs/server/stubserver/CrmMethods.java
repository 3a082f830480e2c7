// Stand-in for the CRM web service that cannot be had (…/WebServiceManage/CRMWeb.asmx, SOAP, namespace
// http://tempuri.org/): customers, their contacts and the actions (相关行动) with them, in the tables crm_customer,
// crm_contact and crm_action (seeded from crm.json). Each answer is JSON text
// {"ReturnInfo":{"Status":"True"|"False","Description"},"DtAction"|"dtCustomer"|"DtContact":[…]}; code values
// (types, states, region) are shown by their text in the code table (codes.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static stubserver.OaServer.now;
import static stubserver.OaServer.page;
import static stubserver.OaServer.str;

final class CrmMethods {

    static final String ACTION = "crm_action", CUSTOMER = "crm_customer", CONTACT = "crm_contact";
    static final String[] ACTION_FIELDS = {"ActionType", "ActionName", "Action", "ActionSate", "PlanStartTime", "PlanFinishTime",
            "CusGuid", "ContactGuids", "ContactNames", "CallStartTime", "CallDuration", "CallPhoneNumber", "CallType",
            "RealStartTime", "RealFinishTime", "RealStartLocation", "RealFinishLocation", "Decription"};

    static void register(OaServer s) {
        // lists: KeyWord, CusGuid, PageIndex (from 1), PageSize; newest first
        s.register("GetActionList", c -> list(s, c, ACTION, "DtAction", "ActionName", "CusName"));
        s.register("GetCustomerList", c -> list(s, c, CUSTOMER, "dtCustomer", "CusName", "ContactName", "MobilePhone"));
        s.register("GetContactList", c -> list(s, c, CONTACT, "DtContact", "UserName", "Tel", "Mobilephone1", "Mobilephone2", "CusName"));
        // one record by RowGuid
        s.register("GetActionDetail", c -> detail(s, c, ACTION, "DtAction"));
        s.register("GetCustomerDetail", c -> detail(s, c, CUSTOMER, "dtCustomer"));
        s.register("GetContactDetail", c -> detail(s, c, CONTACT, "DtContact"));

        s.register("InsertAction", c -> saveAction(s, c, null));
        s.register("UpdateAction", c -> {
            String guid = str(json(c, "ActionDetail"), "RowGuid");
            JsonObject row = guid.isEmpty() ? null : s.find(ACTION, "RowGuid", guid);
            return row == null ? reply("False", "相关行动不存在", null, null) : saveAction(s, c, row);
        });
        s.register("AddCustomer", c -> {
            JsonObject d = json(c, "Customer");
            String name = str(d, "CusName").trim();
            if (name.isEmpty()) return reply("False", "客户名称不能为空", null, null);
            if (s.find(CUSTOMER, "CusName", name) != null) return reply("False", "客户" + name + "已存在", null, null);
            JsonObject row = newRow(c);
            for (String f : new String[]{"CusType", "ContactName", "MobilePhone", "LocusID", "Address"}) row.addProperty(f, str(d, f));
            row.addProperty("CusName", name);
            s.rows(CUSTOMER).add(row);
            return reply("True", "新增成功", null, null);
        });
        s.register("AddContact", c -> {
            JsonObject d = json(c, "Contact");
            if (s.find(CUSTOMER, "RowGuid", c.s("CusGuid")) == null) return reply("False", "客户不存在", null, null);
            if (str(d, "UserName").trim().isEmpty()) return reply("False", "联系人姓名不能为空", null, null);
            JsonObject row = newRow(c);
            row.addProperty("CusGuid", c.s("CusGuid"));
            for (String f : new String[]{"UserName", "Sex", "Tel", "Mobilephone1", "Mobilephone2"}) row.addProperty(f, str(d, f).trim());
            s.rows(CONTACT).add(row);
            return reply("True", "新增成功", null, null);
        });
    }

    static String list(OaServer s, OaServer.Call c, String table, String key, String... searched) {
        String kw = c.s("KeyWord").trim().toLowerCase(), cus = c.s("CusGuid");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject r : s.rows(table)) {
            JsonObject v = view(s, table, r);
            if (!cus.isEmpty() && !cus.equals(str(v, table.equals(CUSTOMER) ? "RowGuid" : "CusGuid"))) continue;
            boolean hit = kw.isEmpty();
            for (String f : searched) hit |= str(v, f).toLowerCase().contains(kw);
            if (!hit) continue;
            if (table.equals(ACTION)) {  // the list shows the type and state by their text
                v.addProperty("ActionType", str(v, "ActionTypeText"));
                v.addProperty("ActionSate", str(v, "ActionSateText"));
            }
            all.add(v);
        }
        Collections.reverse(all);
        return reply("True", "", key, page(all, c.i("PageIndex", 1), c.i("PageSize", 0)));
    }

    static String detail(OaServer s, OaServer.Call c, String table, String key) {
        String guid = c.s("RowGuid");
        JsonObject r = guid.isEmpty() ? null : s.find(table, "RowGuid", guid);
        return r == null ? reply("False", "记录不存在", null, null) : reply("True", "", key, Collections.singletonList(view(s, table, r)));
    }

    /** A new action (row null) or the changes of one: its customer must exist and the contacts be that customer's. */
    static String saveAction(OaServer s, OaServer.Call c, JsonObject row) {
        JsonObject d = json(c, "ActionDetail");
        if (str(d, "ActionName").trim().isEmpty()) return reply("False", "行动主题不能为空", null, null);
        String cus = str(d, "CusGuid");
        if (cus.isEmpty() || s.find(CUSTOMER, "RowGuid", cus) == null) return reply("False", "客户不存在", null, null);
        for (String g : str(d, "ContactGuids").split(";")) {
            JsonObject ct = g.isEmpty() ? null : s.find(CONTACT, "RowGuid", g);
            if (!g.isEmpty() && (ct == null || !cus.equals(str(ct, "CusGuid")))) return reply("False", "联系人不属于该客户", null, null);
        }
        boolean add = row == null;
        if (add) row = newRow(c);
        for (String f : ACTION_FIELDS) row.addProperty(f, str(d, f));
        if (add) s.rows(ACTION).add(row);
        return reply("True", add ? "新增成功" : "修改成功", null, null);
    }

    /** A record as the app reads it: the stored fields, its customer's name and the text of its codes. */
    static JsonObject view(OaServer s, String table, JsonObject r) {
        JsonObject v = r.deepCopy();
        if (!table.equals(CUSTOMER)) {
            JsonObject cus = s.find(CUSTOMER, "RowGuid", str(r, "CusGuid"));
            v.addProperty("CusName", cus == null ? "" : str(cus, "CusName"));
        }
        if (table.equals(ACTION)) {
            v.addProperty("ActionTypeText", text(s, "CRM相关行动类型", str(r, "ActionType")));
            v.addProperty("ActionText", text(s, "CRM相关行动动作", str(r, "Action")));
            v.addProperty("ActionSateText", text(s, "CRM相关动作状态", str(r, "ActionSate")));
        } else if (table.equals(CUSTOMER)) {
            v.addProperty("CusTypeText", text(s, "CRM客户类型", str(r, "CusType")));
            v.addProperty("LocusText", text(s, "地区代码", str(r, "LocusID")));
        }
        return v;
    }

    static String text(OaServer s, String codeName, String value) {
        for (JsonObject r : s.rows("codeitem")) if (codeName.equals(str(r, "CodeName")) && value.equals(str(r, "ItemValue"))) return str(r, "ItemText");
        return value;
    }

    static JsonObject json(OaServer.Call c, String key) {
        String t = c.s(key).trim();
        return t.startsWith("{") ? JsonParser.parseString(t).getAsJsonObject() : new JsonObject();
    }

    static JsonObject newRow(OaServer.Call c) {
        JsonObject row = new JsonObject();
        row.addProperty("RowGuid", UUID.randomUUID().toString());
        row.addProperty("AddUserGuid", c.s("UserGuid"));
        row.addProperty("AddTime", now());
        return row;
    }

    static String reply(String status, String description, String key, List<JsonObject> rows) {
        JsonObject o = new JsonObject(), ri = new JsonObject();
        ri.addProperty("Status", status);
        ri.addProperty("Description", description);
        o.add("ReturnInfo", ri);
        if (key != null) {
            JsonArray a = new JsonArray();
            for (JsonObject r : rows) a.add(r);
            o.add(key, a);
        }
        return o.toString();
    }
}
