package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.OaServer.str;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** The to-do list from its grid tile, the item detail with its document and seal panel, the next step, the steps. */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {
    static final String NOTICE = "关于开展安全生产检查的通知", NOTICE_GUID = "0f000000-0000-4000-8000-000000001001",
            PVI = "0f000000-0000-4000-8000-000000002001";
    AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    void todoTile(String user) {
        host.loginToMain(user, "123456");
        host.tap("应用");
        host.itemWith("gv", "待办事宜");
        host.waitFor(MOATodoListActivity.class, 5000);
        host.settle(600);
    }

    void open(String title) {
        host.itemWith("lv", title);
        host.waitFor(MOATodoDetailActivity.class, 5000);
        host.settle(600);
    }

    /**
     * 办理 opens the operations, and op is the text of the one to tap.
     */
    void operate(String op) {
        host.tap("办理");
        host.tap(op);
        host.waitFor(MOATodoNextStepActivity.class, 3000);
    }

    /** Picks the first offered handler in the person chooser. */
    void chooseFirst() {
        host.tap("ibAddUser");
        host.waitFor(MOAChoosePersonActivity.class, 3000);
        host.item("moa_chooseperson_listview", 0);
        host.tap("确定(1)");
    }

    void submit() {
        host.tap("提交");
        host.waitFor(MOATodoListActivity.class, 5000);
        host.settle(800);
    }

    /** The step of the user's open item in that process instance ("" when none). */
    String openStep(String user, String pvi) {
        // An item counts as open while its Status is "0". The first match's ActivityGuid is
        // returned.
        for (JsonObject t : host.server.rows("todo"))
            if (user.equals(str(t, "UserGuid")) && pvi.equals(str(t, "PVIGuid")) && "0".equals(str(t, "Status"))) return str(t, "ActivityGuid");
        return "";
    }

    @Test
    public void handledItemLeavesTodoJoinsDoneAndReachesTheChosenHandler() {
        todoTile("zhangsan");
        open(NOTICE);
        operate("送办理");
        host.tap("ibAddUser");
        host.waitFor(MOAChoosePersonActivity.class, 3000);
        String s = host.show();
        assertTrue(s, s.contains("#0 | 李四") && s.contains("#1 | 王五") && !s.contains("#2"));  // the step's allowed handlers only
        host.item("moa_chooseperson_listview", 0);
        host.tap("确定(1)");
        host.type("etTodoOpinion", "同意，请李四办理");
        submit();
        // The handled item drops off the to-do list right after submit.
        assertFalse(host.show().contains(NOTICE));
        host.tap("已办");
        host.settle(800);
        assertTrue(host.show(), host.show().contains("#0 | " + NOTICE));
        // The server marks the handled row Status "1".
        assertEquals("1", str(host.server.find("todo", "MessageItemGuid", NOTICE_GUID), "Status"));
        // The chosen handler now holds an open item in the same process instance at the expected
        // next step.
        assertEquals("0f000000-0000-4000-8000-000000000202", openStep("0a000000-0000-4000-8000-000000000002", PVI));
    }

    @Test
    public void listPagesSearchesAndLeavesPcOnlyItemsClosed() {
        // i runs from 10 to 29, so each GenerateDate ends in two seconds digits and the 20 copies
        // stay distinct.
        for (int i = 10; i < 30; i++) {
            JsonObject t = host.server.find("todo", "MessageItemGuid", NOTICE_GUID).deepCopy();
            t.addProperty("MessageItemGuid", "page-" + i);
            t.addProperty("Title", "周报" + i);
            t.addProperty("GenerateDate", "2024-01-01 00:00:" + i);
            host.server.rows("todo").add(t);
        }
        todoTile("zhangsan");
        ListView lv = (ListView) host.find("lv");
        assertEquals(21, lv.getCount());  // a full page of 20 and the footer that loads more
        lv.setSelection(20);
        host.settle(300);
        ((MOATodoListActivity) host.top()).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.settle(800);
        assertEquals(23, lv.getCount());  // the last 3, and no footer after a short page
        host.type("etSearchBar", "通知");
        host.tap("btSearchBar");
        host.settle(600);
        String s = host.show();
        // A search for 通知 leaves only the notice, since none of the 周报 copies contain it.
        assertTrue(s, s.contains("#0 | " + NOTICE) && !s.contains("#1 |"));
        // An empty search brings the full list back.
        host.type("etSearchBar", "");
        host.tap("btSearchBar");
        host.settle(600);
        host.itemWith("lv", "年度考核结果公示");  // CanHanle "0"
        assertEquals("请在PC端处理!", AppHost.toast());
        // The list is still on top, so the item was never opened.
        assertTrue(host.top() instanceof MOATodoListActivity);
    }

    @Test
    public void documentHasSealPanelWithRefusedLicenceAndItsNotesReachTheDeal() {
        todoTile("zhangsan");
        open(NOTICE);
        host.tap("更多");
        host.tap("正文");
        // The settle gives the document time to load before switching views.
        host.settle(1500);
        // the document shows again after the form
        host.tap("更多");
        host.tap("表单");
        host.tap("更多");
        host.tap("正文");
        String s = host.show();
        // The seal button is absent and the licence message shows, while full-screen signing and
        // keyboard notes remain.
        assertTrue(s, s.contains("全屏签批") && s.contains("键盘批注") && !s.contains("盖章") && s.contains("签章服务未授权"));
        host.tap("键盘批注");
        host.type("et_KeyCode", "拟同意");
        ((EditText) host.find("et_KeyCode")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle(300);
        assertTrue(host.show().contains("批注：拟同意"));
        operate("送办理");
        chooseFirst();
        host.type("etTodoOpinion", "同意");
        submit();
        // The last flow row is the one just submitted. Its Nodes field carries the keyboard note.
        JsonObject flow = host.server.rows("flow").get(host.server.rows("flow").size() - 1);
        assertEquals(PVI, str(flow, "PVIGuid"));
        assertEquals("拟同意", str(flow, "Nodes"));
    }

    @Test
    public void opinionIsRequiredAndComesFromTheCommonOnes() {
        todoTile("zhangsan");
        open(NOTICE);
        operate("送办理");
        chooseFirst();
        // Submitting without an opinion is refused, and the next-step screen stays open.
        host.tap("提交");
        assertEquals("请填写意见", AppHost.toast());
        host.tap("个人意见");
        host.settle(500);
        // Personal opinions report that no template exists.
        assertEquals("无模板!", AppHost.toast());
        host.tap("常用意见");
        host.settle(500);
        ListView opinions = ((AlertDialog) host.dialog()).getListView();
        // Position 1 in the common-opinion dialog is 已阅, which is copied into the opinion field.
        opinions.performItemClick(null, 1, 1);
        host.settle(200);
        assertEquals("已阅", ((EditText) host.find("etTodoOpinion")).getText().toString());
        submit();
        assertEquals("已阅", str(host.server.rows("flow").get(host.server.rows("flow").size() - 1), "Opinion"));
    }

    @Test
    public void choiceSplitAsksForTheBranchesFirst() {
        todoTile("lisi");
        open("关于报送季度安全报表的通知");
        host.tap("办理");
        host.tap("办结");
        // Confirming 办结 before a branch is picked is refused.
        host.tap("确认");
        assertEquals("请选择分支", AppHost.toast());
        host.tap("办理");
        host.tap("办结");
        ListView branches = ((AlertDialog) host.dialog()).getListView();
        branches.performItemClick(null, 0, 0);  // 归档
        host.tap("确认");
        host.waitFor(MOATodoNextStepActivity.class, 3000);
        String s = host.show();
        // Only the chosen branch's step and handler are offered; the other branch's 结束 is not.
        assertTrue(s, s.contains("归档") && s.contains("赵六") && !s.contains("结束"));
        submit();
        // After submit, the item sits at the chosen branch's step for that branch's handler, in
        // the same instance.
        assertEquals("0f000000-0000-4000-8000-000000000203",
                openStep("0a000000-0000-4000-8000-000000000004", "0f000000-0000-4000-8000-000000002006"));
    }

    @Test
    public void doneItemShowsItsStepsButNoOperations() {
        todoTile("zhangsan");
        host.tap("已办");
        host.settle(600);
        open("关于2024年度预算编制的通知");
        // A done item has no 办理 button.
        assertNull(host.find("办理"));
        host.tap("更多");
        host.tap("步骤");
        host.waitFor(MOATodoStepActivity.class, 3000);
        String s = host.show();
        // The steps screen lists each opinion and shows the handler with a bracketed role.
        assertTrue(s, s.contains("同意，请财务部牵头") && s.contains("张三[领导批示]"));
    }
}
