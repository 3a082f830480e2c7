/*
 * Checks attendance check-in with a fixed location set through LocationClient.setSource. The map
 * centres on that fix and nearby places are listed; picking one fills the address, and 签到 stores
 * one attendance row for the signed-in user. A second test seeds attendance rows directly and
 * expects 今日记录 to list only the user's rows of today, earliest first.
 */
package com.quaralia.cmp.kaoqin.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.quaralia.frame.actys.FrmCaseContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import host.AppHost;

/** 考勤签到 from its tile: a fix moves the map, nearby places list, 签到; 今日记录. */
@RunWith(RobolectricTestRunner.class)
public class KaoqinTest {
    static final String ZHANGSAN = "0a000000-0000-4000-8000-000000000001", LISI = "0a000000-0000-4000-8000-000000000002";
    AppHost host;

    @Before
    public void login() throws Exception {
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
    }

    @After
    public void stop() {
        // Clears the fixed location so it does not reach the next test's app.
        LocationClient.setSource(null);
        host.stop();
    }

    @Test
    public void checkInAtANearbyPlace() {
        LocationClient.setSource(() -> new BDLocation(32.0603, 118.7969, 20f));  // Nanjing
        host.itemWith("gv", "考勤签到");
        host.waitFor(CMPKaoqinActivty.class, 3000);
        // Waits up to 5 s for at least four places before reading the list.
        host.waitUntil(() -> host.show().contains("#3 |"), 5000);
        String s = host.show();
        // The map centre is dumped with six decimals and zoom 16.
        assertTrue(s, s.contains("32.060300,118.796900 zoom 16") && s.contains("#0 | 纬412路与经759街交叉口 | 江苏省南京市中心区纬412路"));
        host.item("poiList", 0);
        // Picking a place appends its name and 附近 to its address in the address text.
        assertTrue(host.show(), host.show().contains("江苏省南京市中心区纬412路纬412路与经759街交叉口附近"));
        host.tap("签到");
        host.waitUntil(() -> "签到成功".equals(AppHost.toast()), 5000);
        assertEquals(1, host.server.rows("attendance").size());
        JsonObject r = host.server.rows("attendance").get(0);
        assertEquals(ZHANGSAN, r.get("UserGuid").getAsString());
        // The stored location is the picked text followed by a parenthesised suffix.
        assertTrue(r.toString(), r.get("AttendLocation").getAsString().matches("江苏省南京市中心区纬412路纬412路与经759街交叉口附近\\(.+\\)"));
    }

    @Test
    public void todaysRecordsAreMineOfToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        add(ZHANGSAN, today + " 08:55:00", "东门附近(6.0)");
        add(ZHANGSAN, "2020-01-02 09:00:00", "旧记录附近(6.0)");
        add(LISI, today + " 08:40:00", "李四附近(6.0)");
        // The rows are seeded out of time order, with one old row and one from another user. The
        // list must therefore filter by user and date and sort: 08:30 before 08:55, and no third
        // row.
        add(ZHANGSAN, today + " 08:30:00", "西门附近(6.0)");
        host.itemWith("gv", "考勤签到");
        host.waitFor(CMPKaoqinActivty.class, 3000);
        host.tap("今日记录");
        host.waitFor(FrmCaseContentActivity.class, 3000);
        host.waitUntil(() -> host.show().contains("#1 |"), 5000);
        String s = host.show();
        assertTrue(s, s.contains("今日记录") && s.contains("#0 | " + today + " 08:30:00 西门附近(6.0)")
                && s.contains("#1 | " + today + " 08:55:00 东门附近(6.0)") && !s.contains("#2 |"));
    }

    void add(String user, String time, String where) {
        JsonObject r = new JsonObject();
        r.addProperty("UserGuid", user);
        r.addProperty("AttendTime", time);
        r.addProperty("AttendLocation", where);
        host.server.rows("attendance").add(r);
    }
}
