/*
 * Drives the customer-management screens end to end. Each test signs in, cancels a pending dialog,
 * enters from the 客户管理 tile through AppHost and then reads back the rows host.server stored.
 * Helpers wrap the repeated flows: on waits for a screen and lets it settle, and open chooses the
 * action or customer segment. newAction fills a new action's title, customer and contacts, pick
 * taps a row in the expandable time pickers, and submit checks the resulting toast. Tests that
 * need extra data add or change server rows directly through host.server.
 */
package com.quaralia.cmp.crm.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.OaServer.str;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.mobileoa.actys.MOAMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import host.AppHost;
import host.CallLogStandIn;

/** CRM1–CRM9 from the 客户管理 tile (seeded: customers 南京示例科技 and 无锡样例, three actions). */
@RunWith(RobolectricTestRunner.class)
public class CrmTest {
    /**
     * RowGuids of the two seeded customers as the server stores them. The visit test expects the
     * first for the customer picked there, and the edit test moves a contact between them.
     */
    static final String CUS1 = "0c000000-0000-4000-8000-000000000001", CUS2 = "0c000000-0000-4000-8000-000000000002";
    AppHost host;

    @Before
    public void login() throws Exception {
        host = new AppHost();
        host.login("zhangsan", "123456");
        host.waitFor(MOAMainActivity.class, 15000);
        // The 1.5 s pause comes before the dialog check, so an offer that opens just after the
        // main screen is still caught and cancelled.
        host.waitMs(1500);
        if (host.dialog() != null) host.tap("取消");  // the update offer, once a run
    }

    @After
    public void stop() {
        host.stop();
    }

    <T extends Activity> T on(Class<T> screen) {
        // Waits up to 5 s for the screen to be on top, then 1 s more for its loads. It returns the
        // activity so a test can read fields such as mData.
        T a = host.waitFor(screen, 5000);
        host.settle(1000);
        return a;
    }

    /** The main list, on the customer segment if asked. */
    CMP_CrmMainList_Activity open(boolean customers) {
        // The list opens on the action segment; the 客户 segment is tapped only when customers is
        // true.
        host.itemWith("gv", "客户管理");
        CMP_CrmMainList_Activity list = on(CMP_CrmMainList_Activity.class);
        if (customers) host.tap("客户");
        host.settle(800);
        return list;
    }

    /** Taps a child of an expandable picker (check-ins, calls); group 2 is today. */
    void pick(int group, int child) {
        // Expands the group first so the child has a flat position. It then turns group and child
        // into that position with the packed-position helpers and clicks it, as a tap on the row
        // would.
        ExpandableListView l = (ExpandableListView) host.find("expandable_list");
        l.expandGroup(group);
        l.performItemClick(null, l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        host.settle(500);
    }

    /** 新增 on the action segment, then the customer and contact pickers. */
    void newAction(String title, String customer, String... contacts) {
        host.tap("新增");
        on(CMP_CrmActionAdd_Activity.class);
        host.type("crmadd_title", title);
        host.tap("crmadd_cusname");
        on(CMP_CustomerChoose_Activity.class);
        host.itemWith("lv", customer);
        host.tap("crmadd_contactname");
        on(CMP_ContactChoose_Activity.class);
        for (String c : contacts) host.itemWith("lv", c);
        // The confirm button carries the count of ticked contacts, so two contacts give "确定(2)".
        host.tap("确定(" + contacts.length + ")");
        // Waits for the add screen to come back with the customer and contacts filled in.
        host.waitFor(CMP_CrmActionAdd_Activity.class, 3000);
    }

    void submit(String toast) {
        host.tap("提交");
        host.settle(800);
        // Compares the latest toast, so a refused submit fails here with the message that was
        // shown.
        assertEquals(toast, AppHost.toast());
    }

    JsonObject row(String table, String key, String value) {
        // Returns the row that host.server.find gives for the key and value. Tests read stored
        // fields from it, and some change it in place.
        return host.server.find(table, key, value);
    }

    @Test
    public void listSegmentsSearchAndDetail() {
        CMP_CrmMainList_Activity list = open(false);
        // The seed holds three actions and two customers. The segment switch must therefore change
        // the count from 3 to 2, and the 无锡 search must leave 1.
        assertEquals(3, list.mData.size());
        host.tap("客户");
        host.settle(800);
        assertEquals(2, list.mData.size());
        host.type("etSearchBar", "无锡");
        host.tap("btSearchBar");
        host.settle(800);
        assertEquals(1, list.mData.size());
        host.item("lv", 0);
        on(CMP_CrmDetail_Activity.class);
        assertTrue(host.show().contains("客户名称：无锡样例贸易公司"));
        assertTrue(host.show().contains("所在地区：无锡市"));
    }

    @Test
    public void visitWithCustomerContactsAndCheckIns() {
        // Two check-ins today, at 09:05 and 11:30, both at the same place and for the signed-in
        // user's id, fill today's group in the pickers.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String t : new String[]{"09:05:00", "11:30:00"}) {
            JsonObject r = new JsonObject();
            r.addProperty("UserGuid", "0a000000-0000-4000-8000-000000000001");
            r.addProperty("AttendTime", today + " " + t);
            r.addProperty("AttendLocation", "示例路1号附近");
            host.server.rows("attendance").add(r);
        }
        open(false);
        newAction("上门安装调试", "南京示例科技", "赵经理", "孙工");
        host.item("crmadd_type", 1);  // another visit type keeps 预计划's check-in rows hidden
        // The check-in rows are not in the view tree until the state is changed below.
        assertNull(host.find("action_ll3"));
        host.item("crmadd_actionsate", 1);  // 已完成: the check-in rows show
        host.tap("crmadd_rsdtfrom");
        on(CMP_CheckTimeChoose_Activity.class);
        pick(2, 0);
        host.tap("crmadd_redtfrom");
        on(CMP_CheckTimeChoose_Activity.class);
        // Child 1 of today's group is the 11:30 check-in, as the RealFinishTime check below
        // expects; child 0, at 09:05, is the start.
        pick(2, 1);
        submit("新增成功");
        JsonObject a = row("crm_action", "ActionName", "上门安装调试");
        assertEquals(CUS1, str(a, "CusGuid"));
        // Contact ids are stored in pick order, each ended by a semicolon.
        assertEquals("0d000000-0000-4000-8000-000000000001;0d000000-0000-4000-8000-000000000002;", str(a, "ContactGuids"));
        assertEquals(today + " 11:30:00", str(a, "RealFinishTime"));
        // Both seeded check-ins share one place, so the start location equals it whichever row was
        // picked.
        assertEquals("示例路1号附近", str(a, "RealStartLocation"));
    }

    @Test
    public void phoneActionTakesAnAnsweredOrMadeCallOfTheLastThreeDays() {
        // Installs the call log the picker reads. Its entries include missed, one-second and
        // five-day-old calls, which must not be offered.
        CallLogStandIn.install();
        open(false);
        newAction("电话跟进报价", "无锡样例", "钱主任");
        host.item("crmadd_type", 3);  // 电话: the call rows show
        host.item("crmadd_actionsate", 1);
        host.tap("crmadd_startcalltime");
        on(CMP_CallRecordChoose_Activity.class);
        // Expands all three day groups so every offered call appears in the dump.
        for (int g = 0; g < 3; g++) ((ExpandableListView) host.find("expandable_list")).expandGroup(g);
        String shown = host.show();
        assertTrue(shown, shown.contains("赵经理") && shown.contains("钱主任"));
        assertFalse(shown, shown.contains("未接来电") || shown.contains("一秒通话") || shown.contains("五天前"));
        pick(2, 0);
        submit("新增成功");
        JsonObject a = row("crm_action", "ActionName", "电话跟进报价");
        // Spinner index 3 is stored as ActionType 4. The phone number, duration and call type come
        // from today's first offered call.
        assertEquals("4", str(a, "ActionType"));
        assertEquals("13800000001", str(a, "CallPhoneNumber"));
        assertEquals("3", str(a, "CallDuration"));  // 150 s
        assertEquals("2", str(a, "CallType"));
    }

    @Test
    public void customerWithRegionThenAContactOfIt() {
        open(true);
        host.tap("新增");
        on(CMP_CrmCustomerAdd_Activity.class);
        String[] fields = {"cus_name", "苏州新客户", "cus_contact", "周总", "cus_tel", "13900000009", "cus_address", "玄武大道9号"};
        // fields holds id and text pairs, so the loop steps by 2 and types each text into its
        // field.
        for (int i = 0; i < fields.length; i += 2) host.type(fields[i], fields[i + 1]);
        host.tap("cus_area");
        on(CMP_RegionChoose_Activity.class);
        for (String r : new String[]{"江苏省", "南京市", "玄武区"}) host.itemWith("lv", r);
        // One district is ticked, so the confirm label reads 确定(1).
        host.tap("确定(1)");
        host.waitFor(CMP_CrmCustomerAdd_Activity.class, 3000);
        host.item("cus_type", 1);
        submit("新增成功!");
        JsonObject c = row("crm_customer", "CusName", "苏州新客户");
        // The chosen district is stored as this LocusID, and index 1 of the type spinner is stored
        // as CusType 2.
        assertEquals("320102", str(c, "LocusID"));
        assertEquals("2", str(c, "CusType"));

        host.tap("相关行动");
        host.tap("客户");  // reloads the customers
        host.settle(800);
        host.itemWith("lv", "苏州新客户");
        on(CMP_CrmDetail_Activity.class);
        host.tap("新增联系人");
        on(CMP_CrmContactAdd_Activity.class);
        host.type("con_name", "吴工");
        host.type("con_phone1", "13800000008");
        submit("新增成功！");
        JsonObject ct = row("crm_contact", "UserName", "吴工");
        // The new contact must belong to the customer just created, matched by that customer's
        // RowGuid.
        assertEquals(str(c, "RowGuid"), str(ct, "CusGuid"));
        assertEquals("13800000008", str(ct, "Mobilephone1"));
    }

    @Test
    public void pageTwoLoadsWhenTheListIsScrolledToItsEnd() {
        List<JsonObject> actions = host.server.rows("crm_action");
        // Adds 25 copies of the first action with distinct RowGuids. With the 3 seeded actions
        // that makes 28, of which the first page holds 20.
        for (int i = 1; i <= 25; i++) {
            JsonObject a = actions.get(0).deepCopy();
            a.addProperty("RowGuid", "page-" + i);
            actions.add(a);
        }
        CMP_CrmMainList_Activity list = open(false);
        assertEquals(20, list.mData.size());
        // Row 20 is the footer after the 20 loaded rows, and tapping it must leave the list on
        // top.
        host.item("lv", 20);  // the footer row opens nothing
        assertEquals(list, host.top());
        ListView lv = (ListView) host.find("lv");
        lv.setSelection(lv.getCount() - 1);
        host.settle(200);
        // Scrolling to the last row and calling the list's own scroll listener with the idle state
        // loads the next page. The listener is read from AbsListView's private field.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(lv, "mOnScrollListener")
                .onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.settle(800);
        assertEquals(28, list.mData.size());
        // The last of the 28 rows is expected to be a seeded action, not one of the copies.
        assertEquals("0f000000-0000-4000-8000-000000000001", list.mData.get(27).RowGuid);
    }

    @Test
    public void editedActionKeepsItsCodesAndCustomerButNotAContactOfAnotherCustomer() {
        open(false);
        host.itemWith("lv", "回访演示方案");
        on(CMP_CrmDetail_Activity.class);
        host.tap("修改");
        on(CMP_CrmActionAdd_Activity.class);
        // The edit form must reopen with the stored type and action selected.
        assertEquals("上门(回访)", ((Spinner) host.find("crmadd_type")).getSelectedItem());
        assertEquals("方案演示", ((Spinner) host.find("crmadd_action")).getSelectedItem());
        host.type("crmadd_title", "回访演示方案二");
        JsonObject qian = row("crm_contact", "UserName", "钱主任");
        // The change is made in place on the server row, so the submit below meets a contact
        // outside the action's customer and is refused.
        qian.addProperty("CusGuid", CUS1);  // moved to another customer meanwhile
        submit("修改失败 联系人不属于该客户");
        // The short wait only confirms that the form is still on top after the refusal.
        host.waitFor(CMP_CrmActionAdd_Activity.class, 100);
        qian.addProperty("CusGuid", CUS2);
        submit("修改成功");
        JsonObject a = row("crm_action", "ActionName", "回访演示方案二");
        assertEquals(CUS2, str(a, "CusGuid"));
        // The stored codes for type and state are kept through the edit.
        assertEquals("3", str(a, "ActionType"));
        assertEquals("1", str(a, "ActionSate"));
    }
}
