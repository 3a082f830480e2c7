/*
 * Drives the daily report tile end to end through the app host, checking both the rendered screen
 * and the rows the stub server keeps in its report table. Each test logs in, opens the seven-day
 * list by tapping a row index, and moves between the editor and the viewer. A filled day opens the
 * viewer, and an empty day opens the editor. The helpers share the one host field: list picks the
 * row, on waits for and settles each new screen, and reports filters stored rows by the RecordData
 * date that day(n) formats.
 */
package com.quaralia.cmp.zeroreport.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.OaServer.str;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quaralia.mobileoa.actys.MOAMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import host.AppHost;

/** The 零报告 tile: the last seven days (today is row 6), the editor, the viewer. */
@RunWith(RobolectricTestRunner.class)
public class ZeroReportTest {
    AppHost host;

    @Before
    public void login() throws Exception {
        // Every test starts from a fresh host and the same logged-in user. The fixed 1.5 s wait
        // after the main screen appears gives a possible dialog time to show before the check, so
        // it cannot pop up over a later tap.
        host = new AppHost();
        host.login("zhangsan", "123456");
        host.waitFor(MOAMainActivity.class, 15000);
        host.waitMs(1500);
        if (host.dialog() != null) host.tap("取消");  // the update offer, once a run
    }

    @After
    public void stop() {
        host.stop();
    }

    <T extends Activity> T on(Class<T> screen) {
        // Waits up to five seconds for the given activity, settles for 800 ms and returns it typed
        // as the caller's class. Every screen change in these tests passes through here before the
        // next tap or read.
        T a = host.waitFor(screen, 5000);
        host.settle(800);
        return a;
    }

    static String day(int ago) {
        // Subtracts ago days from the current date and formats it as yyyy-MM-dd, the form stored
        // in RecordData. For example, day(0) is today and day(1) is yesterday, which the tests
        // reach through list row 5.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -ago);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    List<JsonObject> reports(String day) {
        // Returns every report row whose RecordData equals the given day, in table order. day is
        // the receiver of equals, so a row without that field simply doesn't match. An empty
        // result means nothing was filed for that day.
        return host.server.rows("zreport").stream().filter(r -> day.equals(str(r, "RecordData"))).collect(Collectors.toList());
    }

    void list(int row) {
        // Opens the tile from the main grid by its caption, waits for the list and taps row index
        // row. Callers pass 6 for today, 5 for yesterday and 4 for two days ago.
        host.itemWith("gv", "零报告");
        on(CMP_ZeroReportList_Activity.class);
        host.item("lv", row);
    }

    /** The list row of that day shows the mark. */
    void marked(int row, String mark) {
        on(CMP_ZeroReportList_Activity.class);
        // The pattern needs a dump line that starts with "#row |", has any text without line
        // breaks, and ends with "| mark". The (?s) flag lets the outer .* span the other lines.
        // The dump is also the failure message, so a mismatch prints the whole screen.
        assertTrue(host.show(), host.show().matches("(?s).*#" + row + " \\|[^\n]*\\| " + mark + "\n.*"));
    }

    @Test
    public void todaysReportIsFiledAndThenOnlyViewed() throws Exception {  // its photos: AttachTest.a6
        list(6);
        on(CMP_ZReportAddView_Activity.class);
        host.type("et_content", "客户反映打印机故障");
        host.tap("保存");
        marked(6, "已填");
        // Today had no report before this save, so the row at index 0 is the one just filed, and
        // its Content must be exactly the typed text.
        JsonObject r = reports(day(0)).get(0);
        assertEquals("客户反映打印机故障", str(r, "Content"));
        host.item("lv", 6);  // a filled day opens the viewer, not a second editor
        on(CMP_ZeroReportLooker_Activity.class);
        assertTrue(host.show().contains("客户反映打印机故障"));
    }

    @Test
    public void reportIsViewedAnsweredEditedAndClosed() {
        // Yesterday's report is put straight into the server table with Status "0", so row 5 opens
        // the viewer instead of the editor. kv alternates keys and values, and the loop steps by
        // two to pair them.
        JsonObject r = new JsonObject();
        String[] kv = {"RowGuid", "z1", "UserGuid", "0a000000-0000-4000-8000-000000000001", "RecordData", day(1),
                "Content", "<p>机房空调漏水</p>", "IsNullProblem", "0", "Status", "0"};
        for (int i = 0; i < kv.length; i += 2) r.addProperty(kv[i], kv[i + 1]);
        host.server.rows("zreport").add(r);
        list(5);
        on(CMP_ZeroReportLooker_Activity.class);
        assertTrue(host.show().contains("机房空调漏水"));
        host.tap("btn_feedback");
        assertEquals("反馈内容不能为空!", AppHost.toast());
        host.type("et_feedback", "已安排维修");
        host.tap("btn_feedback");
        host.settle(800);
        // Only one feedback row exists after the refused empty attempt and the real one, so index
        // 0 holds the typed text.
        assertEquals("已安排维修", str(host.server.rows("zreport_feedback").get(0), "FeedBackContent"));
        assertTrue(host.show().contains("已安排维修"));

        host.tap("btn_edit");
        on(CMP_ZReportAddView_Activity.class);
        host.type("et_content", "<p>已修复</p>");
        host.tap("保存");
        marked(5, "已填");
        // r is the very object added to the table, so the editor's save is checked by reading r
        // back instead of searching the table again.
        assertEquals("<p>已修复</p>", str(r, "Content"));

        host.item("lv", 5);
        on(CMP_ZeroReportLooker_Activity.class);
        host.tap("办结");
        host.tap("确定");
        host.settle(800);
        // Status becomes "1" only after 办结 is confirmed with 确定 and the request has settled.
        assertEquals("1", str(r, "Status"));
        assertNull(host.find("btn_edit"));  // closing hides 修改 and 办结
        assertNull(host.find("办结"));
        host.back();
        marked(5, "办结");
    }

    @Test
    public void emptyIsRefusedNoProblemIsZeroAndASecondReportOfADayFails() {
        list(6);
        on(CMP_ZReportAddView_Activity.class);
        // Saving with no content and the no-problem box unchecked is refused, and nothing is
        // stored for today.
        host.tap("保存");
        assertEquals("请填写日报内容，或选择无问题", AppHost.toast());
        assertTrue(reports(day(0)).isEmpty());

        JsonObject other = new JsonObject();  // meanwhile filed from another device
        other.addProperty("UserGuid", "0a000000-0000-4000-8000-000000000001");
        other.addProperty("RecordData", day(0));
        // This row is for today under the same user, so the editor's next save clashes with it.
        // The save must fail, the editor must stay open, and there must still be exactly one
        // report for today.
        host.server.rows("zreport").add(other);
        host.type("et_content", "第二份");
        host.tap("保存");
        host.settle(800);
        assertEquals("保存失败", AppHost.toast());
        host.waitFor(CMP_ZReportAddView_Activity.class, 100);
        assertEquals(1, reports(day(0)).size());

        host.back();
        on(CMP_ZeroReportList_Activity.class);
        host.item("lv", 4);
        on(CMP_ZReportAddView_Activity.class);
        // Checking the no-problem box alone is enough to save. The row is stored with
        // IsNullProblem "1", and the list marks row 4 with 零.
        host.tap("cb_nullproblem");
        host.tap("保存");
        marked(4, "零");
        assertEquals("1", str(reports(day(2)).get(0), "IsNullProblem"));
        host.item("lv", 4);
        on(CMP_ZeroReportLooker_Activity.class);
        // The viewer of a no-problem report shows the no-problem label and leaves out the content
        // web view.
        assertTrue(host.find("tv_nullproblem") != null && host.find("wv_content") == null);
    }
}
