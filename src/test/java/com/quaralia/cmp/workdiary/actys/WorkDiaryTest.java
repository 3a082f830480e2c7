/*
 * Covers the work-diary tile for a writer and a reviewer. Each test signs in as its own seeded
 * user and reads results back from the server's diary, diary_detail and diary_cost rows. The
 * writer opens today's row of the week, then adds, edits, submits and deletes work entries and
 * costs, with the form checks shown as toasts. The reviewer opens a person's diary of today,
 * approves it and returns it with a required reason, and a diary marked reviewed offers no
 * editing. Helpers wrap sign-in, today's row, dialog menus, the two pickers and the row filters.
 */
package com.quaralia.cmp.workdiary.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quaralia.mobileoa.actys.MOAMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import host.AppHost;
import stubserver.OaServer;

/** The 工作日志 tile: the writer's week, day, entries, costs and submit; the reviewer's week, people and decision. */
@RunWith(RobolectricTestRunner.class)
public class WorkDiaryTest {
    /**
     * LISI is the writer's user id; ZHAOLIU_DIARY is the RZRowGuid of the seeded diary that the
     * review and lock tests use.
     */
    static final String LISI = "0a000000-0000-4000-8000-000000000002", ZHAOLIU_DIARY = "0d100000-0000-4000-8000-000000000001";
    AppHost host;

    @After
    public void stop() {
        // host is null when a test fails before login creates it.
        if (host != null) host.stop();
    }

    void login(String user) throws Exception {
        host = new AppHost();
        host.login(user, "123456");
        host.waitFor(MOAMainActivity.class, 15000);
        // Waits 1.5 s so a dialog that opens just after the main screen can be cancelled before
        // the tile is tapped.
        host.waitMs(1500);
        if (host.dialog() != null) host.tap("取消");
        host.itemWith("gv", "工作日志");
        host.waitFor(WorkDiaryMainActivity.class, 5000);
    }

    /** Today's row of the week view (Monday is row 0). */
    static int todayRow() {
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday. Adding 5 and taking the remainder
        // mod 7 puts Monday (2) on row 0, Saturday (7) on row 5 and Sunday (1) on row 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    void openToday() {
        host.item("lv_rz", todayRow());
        host.waitFor(WorkContentActivity.class, 5000);
        host.settle(800);
    }

    void save(String expectToast) {
        host.tap("navRightTextItem");
        host.settle(800);
        // navRightTextItem is the save or submit button of these screens, and the latest toast
        // shows which check passed or failed.
        assertEquals(expectToast, AppHost.toast());
    }

    void menu(int which) {
        ListView lv = ((AlertDialog) host.dialog()).getListView();
        // Builds the row view from the dialog list's adapter and clicks it at index which; the
        // tests use 0 for edit and 1 for delete.
        lv.performItemClick(lv.getAdapter().getView(which, null, lv), which, which);
        host.settle(400);
    }

    /** 类别明细 from the code-item picker: 开发 under 业务. */
    void pickDetail() {
        host.tap("img_down");
        host.waitFor(CMP_CodeItem_Activity.class, 5000);
        host.settle(800);
        // Row 1 is the detail named above, and the right-hand button confirms it and returns to
        // the entry form.
        host.item("lv", 1);
        host.tap("navRightTextItem");
        host.waitFor(WorkContentAddActivity.class, 5000);
    }

    List<JsonObject> entries(String rz) {
        // Returns the entries of one diary, matched by RZRowGuid, in the server's row order.
        return host.server.rows("diary_detail").stream().filter(r -> rz.equals(OaServer.str(r, "RZRowGuid"))).collect(Collectors.toList());
    }

    JsonObject myDiary() {
        // Returns the writer's diary of today, or null while none exists yet.
        return host.server.rows("diary").stream().filter(r -> LISI.equals(OaServer.str(r, "UserGuid")) && today().equals(OaServer.str(r, "RZDate")))
                .findFirst().orElse(null);
    }

    /** Menu, week, day; submit needs an entry; add (code-item picker, hours 0–24), edit, submit, delete. */
    @Test
    public void writerAddsEditsSubmitsAndDeletesAnEntry() throws Exception {
        login("lisi");
        host.item("lv", 0);
        host.waitFor(WorkDiaryWriteMainActivity.class, 5000);
        host.settle(800);
        assertTrue(host.show().contains("今 天"));
        openToday();
        save("请先添加工作内容");
        // The refused submit must not mark the diary 已填, whether or not a diary row exists.
        assertTrue(myDiary() == null || !"已填".equals(OaServer.str(myDiary(), "RZStatus")));

        host.tap("bt_gznr_add");
        host.waitFor(WorkContentAddActivity.class, 5000);
        host.settle(800);
        // Index 1 links a task, and the saved row's MissionName is checked for it below.
        host.item("sp_wrokcontent_renwuguanlian", 1);
        pickDetail();
        assertEquals("开发", ((android.widget.TextView) host.find("et_wrokcontent_leibiemingxi")).getText().toString());
        host.type("et_wrokcontent_gongzuoshijian", "25");
        host.type("et_wrokcontent_gongzuoneirong", "部署新服务器");
        // 25 hours is outside 0 to 24 and is refused; 6 is then accepted.
        save("工作时间应为0到24之间的数字");
        host.type("et_wrokcontent_gongzuoshijian", "6");
        save("添加成功");
        host.waitFor(WorkContentActivity.class, 5000);
        host.settle(800);
        String rz = OaServer.str(myDiary(), "RZRowGuid");
        assertEquals(1, entries(rz).size());
        assertEquals("服务器迁移", OaServer.str(entries(rz).get(0), "MissionName"));
        assertTrue(host.show().contains("6小时"));

        host.tap("部署新服务器");
        // Item 0 of the entry menu opens the entry for editing.
        menu(0);
        host.waitFor(WorkContentAddActivity.class, 5000);
        host.settle(800);
        // Robolectric runs the category spinner's onItemSelected inside setSelection, which empties the
        // one-shot GZDWorkTypeName before onCreate prefills 类别明细 with it; so it is picked again here.
        pickDetail();
        host.type("et_wrokcontent_gongzuoshijian", "5");
        save("修改成功!");
        host.waitFor(WorkContentActivity.class, 5000);
        host.settle(800);
        assertEquals("5", OaServer.str(entries(rz).get(0), "GongZuoSJ"));
        assertEquals("服务器迁移", OaServer.str(entries(rz).get(0), "MissionName"));

        // On the day screen the same button submits the diary, which now has an entry.
        save("提交成功");
        assertEquals("已填", OaServer.str(myDiary(), "RZStatus"));
        host.waitFor(WorkDiaryWriteMainActivity.class, 5000);
        openToday();
        host.tap("部署新服务器");
        menu(1);
        // A submitted diary that is not yet reviewed still lets its entry be deleted from the
        // menu.
        assertEquals("删除成功!", AppHost.toast());
        assertTrue(entries(rz).isEmpty());
        assertFalse(host.show().contains("部署新服务器"));
    }

    /** Ticks the first budget of 我的预算 (one with no details). */
    void pickBudget() {
        host.tap("iv_yusuan");
        host.waitFor(BudgetListActivity.class, 5000);
        host.settle(800);
        android.widget.ExpandableListView l = (android.widget.ExpandableListView) host.find("expandableListView");
        // Builds the first group's row from the adapter and clicks its checkbox, which ticks that
        // budget; the callers then wait for the cost form to come back.
        l.getExpandableListAdapter().getGroupView(0, false, null, l).findViewById(com.quaralia.frame.xtcs.R.id.groupCheckBox).performClick();
        host.settle(400);
    }

    List<JsonObject> costs(String rz) {
        return host.server.rows("diary_cost").stream().filter(r -> rz.equals(OaServer.str(r, "RZRowGuid"))).collect(Collectors.toList());
    }

    /** 常规费用 and 其他费用 with a budget from the picker; a budget and, for 公车加油, kilometres are required; edit and delete. */
    @Test
    public void writerAddsEditsAndDeletesCosts() throws Exception {
        login("lisi");
        host.item("lv", 0);
        host.waitFor(WorkDiaryWriteMainActivity.class, 5000);
        host.settle(800);
        openToday();
        // These two taps lead to CGFYAddActivity, the regular-cost form.
        host.tap("btn_workcontent_drfy");
        host.tap("btn_workcontent_cgfy");
        host.waitFor(CGFYAddActivity.class, 5000);
        save("请关联预算");
        pickBudget();
        host.waitFor(CGFYAddActivity.class, 5000);
        assertEquals("信息化建设预算", ((android.widget.TextView) host.find("et_yusuan")).getText().toString());
        // Ticking cb_35 sets the amount that is stored as BXMoney 35.
        host.tap("cb_35");
        save("添加成功!");
        host.waitFor(WorkContentActivity.class, 5000);
        host.settle(800);
        String rz = OaServer.str(myDiary(), "RZRowGuid");
        assertEquals("35", OaServer.str(costs(rz).get(0), "BXMoney"));
        assertEquals("0f000000-0000-4000-8000-000000000003", OaServer.str(costs(rz).get(0), "BudgetGuid"));

        host.tap("btn_workcontent_qtfy");
        host.waitFor(QTFYAddActivity.class, 5000);
        pickBudget();
        host.waitFor(QTFYAddActivity.class, 5000);
        host.type("money", "120");
        host.tap("iv_bxlb");
        host.waitFor(CMP_CodeItem_Activity.class, 5000);
        host.settle(800);
        host.itemWith("lv", "交通费");
        host.settle(800);
        // The category is drilled from 交通费 down to 公车加油, which makes the kilometre field required.
        host.itemWith("lv", "公车加油");
        host.tap("navRightTextItem");
        host.waitFor(QTFYAddActivity.class, 5000);
        save("请输入公里数");
        host.type("et_qtfy_gls", "80");
        save("添加成功");
        host.waitFor(WorkContentActivity.class, 5000);
        host.settle(800);
        assertEquals(2, costs(rz).size());
        // The fuel cost is the second cost row. The test keeps this object and reads the edit back
        // from it later.
        JsonObject fuel = costs(rz).get(1);
        assertEquals("80", OaServer.str(fuel, "KMnum"));
        assertTrue(host.show(), host.show().contains("公车加油"));

        // Cost rows are tapped by their amount text: 120元 for the fuel cost and 35元 for the
        // regular one.
        host.tap("120元");
        menu(0);
        host.waitFor(QTFYAddActivity.class, 5000);
        host.settle(800);
        host.type("money", "150");
        save("修改成功");
        host.waitFor(WorkContentActivity.class, 5000);
        host.settle(800);
        // The same server row object now holds the edited amount.
        assertEquals("150", OaServer.str(fuel, "BXMoney"));
        host.tap("35元");
        menu(1);
        assertEquals("删除成功!", AppHost.toast());
        assertEquals(1, costs(rz).size());
    }

    /** The reviewer's week, his people, approve; a return needs a reason and then sends the diary back. */
    @Test
    public void reviewerApprovesAndReturns() throws Exception {
        login("zhangsan");
        // Row 1 of the tile's menu is the review side; row 0, used above, is the writer's.
        host.item("lv", 1);
        host.waitFor(WorkAuditMainActivity.class, 5000);
        host.settle(800);
        host.item("lv_rz", todayRow());
        host.waitFor(WorkAuditPersonChooseActivity.class, 5000);
        host.settle(800);
        // After btn_bmry, row 0 of the person list is the writer of the seeded diary.
        host.tap("btn_bmry");
        host.item("lv_rz", 0);
        host.waitFor(WorkAuditDetailActivity.class, 5000);
        host.settle(800);
        assertTrue(host.show().contains("整理部门档案"));
        host.type("et_audit_psnr", "整理及时");
        host.tap("btn_audit_pass");
        host.settle(800);
        assertEquals("审核成功", AppHost.toast());
        JsonObject d = host.server.find("diary", "RZRowGuid", ZHAOLIU_DIARY);
        assertEquals("已审", OaServer.str(d, "RZStatus"));
        // Approval stores the reviewer's text as LDPS and sets the status to 已审.
        assertEquals("整理及时", OaServer.str(d, "LDPS"));
        host.waitFor(WorkAuditPersonChooseActivity.class, 5000);
        host.settle(800);
        // Back on the person list, the writer's row shows the new state.
        assertTrue(host.show().contains("赵六 | 已审核"));

        host.item("lv_rz", 0);
        host.waitFor(WorkAuditDetailActivity.class, 5000);
        host.settle(800);
        host.type("et_audit_psnr", "");
        host.tap("btn_audit_return");
        host.settle(800);
        assertEquals("请填写退回原因", AppHost.toast());
        // An empty reason is refused and leaves the approved status untouched.
        assertEquals("已审", OaServer.str(d, "RZStatus"));
        host.type("et_audit_psnr", "缺少下午的工作");
        host.tap("btn_audit_return");
        host.settle(800);
        assertEquals("已退回", AppHost.toast());
        assertEquals("退回", OaServer.str(d, "RZStatus"));
        // The return replaces the earlier approval text with the reason.
        assertEquals("缺少下午的工作", OaServer.str(d, "LDPS"));
    }

    /** A reviewed diary is locked: its day offers no submit, no adding and no entry menu. */
    @Test
    public void reviewedDiaryIsLocked() throws Exception {
        login("zhaoliu");
        host.server.find("diary", "RZRowGuid", ZHAOLIU_DIARY).addProperty("RZStatus", "已审");
        host.item("lv", 0);
        host.waitFor(WorkDiaryWriteMainActivity.class, 5000);
        host.settle(800);
        openToday();
        assertTrue(host.show().contains("整理部门档案"));
        // A reviewed day has no save button, a disabled add button and no menu on its entry.
        assertEquals(null, host.find("navRightTextItem"));
        assertFalse(host.find("bt_gznr_add").isEnabled());
        host.tap("整理部门档案");
        assertEquals(null, host.dialog());
    }
}
