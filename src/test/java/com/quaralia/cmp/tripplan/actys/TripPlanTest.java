/*
 * Tests the business-trip plan screens with a fresh code-data registry for each test. The main
 * list shows six days from yesterday, and a day's list groups travellers by department. A new plan
 * stores its region and colleague, the region picker drills down and back across levels, and the
 * add form refuses bad input. plan seeds server rows directly, and day and md build the date text
 * the screens are expected to show.
 */
package com.quaralia.cmp.tripplan.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quaralia.cmp.tripplan.data.CodeDataRegistry;
import com.quaralia.cmp.tripplan.model.CodeItemsModel;
import com.quaralia.cmp.tripplan.region.CodeItemsTask;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import host.AppHost;

/** The 出差计划 tile: the six days, who travels on a day, a new plan, the region picker. */
@RunWith(RobolectricTestRunner.class)
public class TripPlanTest {
    static final String ZHANGSAN = "0a000000-0000-4000-8000-000000000001", LISI = "0a000000-0000-4000-8000-000000000002",
            ZHAOLIU = "0a000000-0000-4000-8000-000000000004";
    AppHost host;
    /**
     * Set when the test instance is built; JUnit builds a new instance for each test, so the value
     * is fresh each time.
     */
    String today = day(0);

    @Before
    public void login() throws Exception {
        java.lang.reflect.Field f = CodeDataRegistry.class.getDeclaredField("instance");  // a new app each test: its own database
        f.setAccessible(true);
        // Clearing the static instance through reflection makes the registry build anew for the
        // new app.
        f.set(null, null);
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
        // Waits up to 40 × 500 ms, about 20 s, for the sync toast before opening the tile.
        for (int i = 0; i < 40 && !ShadowToast.showedToast("同步成功"); i++) host.waitMs(500);
        host.itemWith("gv", "出差计划");
        host.waitFor(CMP_BusinessTripPlan_Activity.class, 3000);
    }

    @After
    public void stop() {
        host.stop();
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month and year, so an offset of -1 on the first of a month gives the
        // last day of the previous month.
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String md(String ymd) throws Exception {  // a row: weekday | month/day
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(ymd));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // string: a Wednesday, which is 4, gives 三.
        return "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1) + " | " + new SimpleDateFormat("M月d日").format(c.getTime());
    }

    void plan(String user, String from, String to, String partners, String area, String content) {
        JsonObject p = new JsonObject();
        // Every seeded plan runs from 08:00 to 17:00; partners and areas are lists with each entry
        // ended by a semicolon.
        for (String[] kv : new String[][]{{"UserGuid", user}, {"StartTime", from}, {"EndTime", to}, {"StartTimeHour", "08:00"},
                {"EndTimeHour", "17:00"}, {"IsSelfBTraveling", "0"}, {"TripPartnersGuid", partners}, {"Area", area}, {"WorkContent", content}})
            p.addProperty(kv[0], kv[1]);
        host.server.rows("tripplan").add(p);
    }

    @Test
    public void sixDaysFromYesterdayOpenTheirDay() throws Exception {
        String s = host.show();
        String[] d = {day(-1), day(4)};
        // Row 0 is yesterday and row 5 is four days on, each row ending right after its date. The
        // today row reads 今, and there is no row 6.
        assertTrue(s, s.contains("#0 | " + md(d[0]) + "\n") && s.contains("#1 | 今 | ") && s.contains("#5 | " + md(d[1]) + "\n") && !s.contains("#6 |"));
        // Seeded after the list has shown, for tomorrow, which is row 2; opening that row must
        // still show the plan.
        plan(LISI, day(1), day(1), LISI + ";", "320205;", "巡检");
        host.item("lv", 2);
        host.waitFor(CMP_TripPlanList_Activity.class, 3000);
        host.waitUntil(() -> host.show().contains("巡检"), 5000);
    }

    @Test
    public void dayListsTravellersByDepartment() {
        // One plan covers three days ago to today, with three travellers and two areas. The other
        // starts tomorrow and must not appear on today's row 1.
        plan(LISI, day(-3), today, ZHAOLIU + ";" + LISI + ";" + ZHANGSAN + ";", "320102;310101;", "审计");
        plan(LISI, day(1), day(2), LISI + ";", "320205;", "明天的");
        host.item("lv", 1);
        host.waitFor(CMP_TripPlanList_Activity.class, 3000);
        host.waitUntil(() -> host.show().contains("#1 |"), 5000);
        String s = host.show();
        assertTrue(s, s.contains("出差人员") && !s.contains("明天的") && !s.contains("#3 |"));
        String when = " | 玄武区、黄浦区 | " + day(-3) + " 08:00 至 " + today + " 17:00 | 审计\n";  // one department's name once
        // Travellers are listed by department, with the department's name only on its first row.
        // The areas show as district names joined by 、, and the plan's times are repeated for each
        // traveller.
        assertTrue(s, s.contains("#0 | 办公室 | 张三" + when + "      #1 | 赵六" + when + "      #2 | 信息中心 | 李四" + when));
    }

    @Test
    public void addPlanWithRegionAndColleague() {
        host.tap("新增");
        host.waitFor(CMP_AddTripPlan_Activity.class, 3000);
        host.tap("llCcdq");
        host.waitFor(CMP_RegionChoose_Activity.class, 3000);
        host.waitUntil(() -> host.show().contains("江苏省"), 5000);
        host.itemWith("lv", "江苏省");
        host.itemWith("lv", "南京市");
        host.itemWith("lv", "玄武区");
        host.tap("确定(1)");
        host.waitFor(CMP_AddTripPlan_Activity.class, 3000);
        host.tap("llCcry");
        host.waitFor(MOAChoosePersonActivity.class, 3000);
        host.type("etSearchBar", "ls");
        host.tap("btSearchBar");
        host.itemWith("moa_chooseperson_listview", "李四");
        // The confirm count of 2 covers the signed-in user as well as the picked colleague, and
        // both then appear on today's list.
        host.tap("确定(2)");
        host.waitFor(CMP_AddTripPlan_Activity.class, 3000);
        host.type("etGznr", "上门调试");
        host.tap("提交");
        host.waitUntil(() -> "添加成功".equals(AppHost.toast()), 5000);
        host.waitFor(CMP_BusinessTripPlan_Activity.class, 3000);
        JsonObject p = host.server.rows("tripplan").get(0);
        assertEquals("320102;", p.get("Area").getAsString());
        // With no date chosen, the plan ends today.
        assertEquals(today, p.get("EndTime").getAsString());
        host.item("lv", 1);
        host.waitFor(CMP_TripPlanList_Activity.class, 3000);
        host.waitUntil(() -> host.show().contains("#1 |"), 5000);
        String s = host.show();
        assertTrue(s, s.contains("张三 | 玄武区 | " + today + " 08:00 至 " + today + " 17:00 | 上门调试") && s.contains("李四 | 玄武区"));
    }

    @Test
    public void regionPickerFetchesOnceDrillsAndGoesBack() {
        CodeItemsModel crm = new CodeItemsModel();
        crm.CodeName = "CRM客户类型";
        crm.ItemValue = crm.ItemText = "大客户";
        // Saves one entry of another code list before the picker fetches regions, so that entry
        // can be counted after the fetch.
        CodeItemsTask.saveCodeItems(Collections.singletonList(crm));
        host.tap("新增");
        host.tap("llCcdq");
        host.waitFor(CMP_RegionChoose_Activity.class, 3000);
        host.waitUntil(() -> host.show().contains("#1 |"), 5000);
        assertTrue(host.show(), host.show().contains("#0 | 上海市") && host.show().contains("#1 | 江苏省"));
        assertEquals(1, CodeItemsTask.queryCodeItems("CRM客户类型").size());  // saving regions keeps other lists
        host.itemWith("lv", "江苏省");
        host.itemWith("lv", "南京市");
        host.itemWith("lv", "鼓楼区");
        host.itemWith("lv", "玄武区");
        // Going back from the district list returns to the cities of the same province, and the
        // earlier ticks are kept, as 确定(3) shows later.
        host.back();
        assertTrue(host.show(), host.show().contains("#0 | 南京市") && host.show().contains("#1 | 无锡市"));
        host.itemWith("lv", "无锡市");
        host.itemWith("lv", "滨湖区");
        host.back();
        host.back();
        assertTrue(host.show(), host.show().contains("#1 | 江苏省"));
        host.tap("确定(3)");
        host.waitFor(CMP_AddTripPlan_Activity.class, 3000);
        // The three districts are joined in pick order, each ended by a semicolon.
        assertTrue(host.show(), host.show().contains("鼓楼区;玄武区;滨湖区;"));
    }

    @Test
    public void refusesEndBeforeStartAndNoRegion() {
        host.tap("新增");
        host.waitFor(CMP_AddTripPlan_Activity.class, 3000);
        // End-time index 8 is refused as being before the start. Index 9 passes that check, and
        // the form then asks for a region.
        host.item("spJssj", 8);
        host.tap("提交");
        assertEquals("出差截止时间不能在起始时间之前，请重新选择！", AppHost.toast());
        host.item("spJssj", 9);
        host.tap("提交");
        assertEquals("请选择出差地区！", AppHost.toast());
        // No plan reaches the server, and the add screen stays on top.
        assertEquals(0, host.server.rows("tripplan").size());
        assertTrue(host.top() instanceof CMP_AddTripPlan_Activity);
    }
}
