/*
 * Exercises the demo screens under the 控件演示 grid tile and, separately, the older LoginTask run
 * without any UI. The two demo tests open each demo by its list caption through demo, which waits
 * for the shared content activity. They return to the demo list with back before the next demo.
 * Screen state is driven through host taps or, where a gesture or an outside app is involved, by
 * calling listeners, adapters and Robolectric shadows directly. The login test runs the task
 * through login and compares what it stores in AppConfigStore with the server's user row, read
 * through user.
 */
package com.quaralia.frame.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.quaralia.frame.action.LoginTask;
import com.quaralia.frame.config.LoginResult;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.smp.SMPCommonListViewActivity;
import com.quaralia.mobileoa.utils.FrmPhotoAlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/** SH1 the 控件演示 tile's demos; SH2 the old LoginTask (UserLogin2) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShowCaseTest {
    AppHost host;

    @Before
    public void start() throws Exception {
        // No login happens here. The demo tests log in through loginToMain, while the login test
        // runs LoginTask on its own.
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    void demo(String title) {
        // Taps the list row whose text holds title, then waits up to three seconds for the content
        // activity and settles it for 300 ms.
        host.itemWith("listCase", title);
        host.waitFor(FrmCaseContentActivity.class, 3000);
        host.settle(300);
    }

    @Test
    public void demosOpenAndTheirControlsWork() {
        host.loginToMain("zhangsan", "123456");
        host.itemWith("gv", "控件演示");
        host.waitFor(FrmShowCaseActivity.class, 3000);
        // The demo list holds exactly twenty entries, so adding or removing a demo changes this
        // count.
        assertEquals(20, ((ListView) host.find("listCase")).getAdapter().getCount());

        demo("自定义Dialog");
        // navRightItem opens the demo's custom dialog. Finding its title text proves the dialog is
        // shown, and its 确定 button toasts its own caption.
        host.tap("navRightItem");
        assertNotNull(host.find("重要提醒"));
        host.tap("确定");
        assertEquals("确定", AppHost.toast());
        host.back();
        host.waitFor(FrmShowCaseActivity.class, 3000);

        demo("iOS风格ActionSheet");
        host.tap("navRightItem");
        host.tap("转发");
        assertEquals("you select 1", AppHost.toast());
        host.back();
        host.waitFor(FrmShowCaseActivity.class, 3000);

        host.itemWith("listCase", "通用列表Activity");
        SMPCommonListViewActivity list = host.waitFor(SMPCommonListViewActivity.class, 3000);
        // The common list loads its first page of 20 rows asynchronously, so the test polls until
        // all of them are in.
        host.waitUntil(() -> list.dataList.size() == 20, 5000);
        list.listView.setSelection(list.listView.getCount() - 1);
        host.waitMs(100);
        // Selecting the last row does not page by itself. The test calls the scroll listener with
        // SCROLL_STATE_IDLE so the activity sees the list at rest at its end and asks for the next
        // page.
        list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);  // the user stops at the end
        // The next page brings three more rows for 23 in all. With nothing left to load, the
        // footer is removed and row 22 is the last one.
        host.waitUntil(() -> list.dataList.size() == 23, 5000);
        assertEquals(0, list.listView.getFooterViewsCount());
        host.item("lv", 22);
        assertEquals("测试last", AppHost.toast());
    }

    @Test
    public void swipeMenuPhotosScanAndRecyclerDemosWork() {
        host.loginToMain("zhangsan", "123456");
        host.itemWith("gv", "控件演示");
        host.waitFor(FrmShowCaseActivity.class, 3000);

        demo("侧滑菜单ListView");
        ListView lv = (ListView) host.find("lv");
        // The row view is built from the adapter instead of being taken from the screen, and tapIn
        // finds the 删除 item inside it. Afterwards the adapter holds seven items, and the item that
        // followed the deleted one moves up to index 1.
        host.tapIn(lv.getAdapter().getView(1, null, lv), "删除");  // row 2's swipe menu
        assertEquals(7, lv.getAdapter().getCount());
        assertEquals("列表项3", lv.getAdapter().getItem(1));
        host.back();
        host.waitFor(FrmShowCaseActivity.class, 3000);

        demo("多图片选择以及预览");
        // The grid is found by type with first. Its cell 0 is clicked through performItemClick,
        // and the chooser that opens offers 本地相册, which starts the album.
        GridView gv = first(host.screen(), GridView.class);
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);  // the add cell
        host.settle(400);
        host.tap("本地相册");
        host.waitFor(FrmPhotoAlbumActivity.class, 3000);
        host.back();
        host.waitFor(FrmCaseContentActivity.class, 3000);
        host.back();
        host.waitFor(FrmShowCaseActivity.class, 3000);

        demo("二维码工具");
        ResolveInfo scanner = new ResolveInfo();  // the scanner app is installed
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        // Registering a ResolveInfo for the SCAN action with the default category makes the
        // package manager report an activity for that intent. The tap then sends it, and the test
        // reads it back as the newest entry in host.outside.
        shadowOf(host.top().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
        host.tap("扫描二维码");
        Intent scan = host.outside.get(host.outside.size() - 1);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The result comes back through the top activity's shadow as RESULT_OK with the code in
        // the SCAN_RESULT extra. The demo then shows it after 扫描结果：.
        shadowOf(host.top()).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-42"));
        host.settle(300);
        assertNotNull(host.find("扫描结果：QR-42"));
        host.back();
        host.waitFor(FrmShowCaseActivity.class, 3000);

        demo("RecyclerView控件");
        host.tap("RecyclerView 第3项");
        assertEquals("RecyclerView 第3项", AppHost.toast());
    }

    static <T extends View> T first(View v, Class<T> cls) {
        // Depth-first, pre-order search: returns v if it is a cls, otherwise the first match among
        // its children in child order, or null. The instanceof check is part of the loop
        // condition, so a plain view ends the loop at once.
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    LoginResult login(String id, String password) {
        List<Object> results = new ArrayList<>();
        // The callback appends whatever the task delivers to results. The test polls up to ten
        // seconds for the first value and casts it to LoginResult. If results is still empty after
        // the wait, get(0) throws.
        LoginTask task = new LoginTask((requestId, result) -> results.add(result), 1);
        task.loginId = id;
        task.password = password;
        task.start();
        host.waitUntil(() -> !results.isEmpty(), 10000);
        return (LoginResult) results.get(0);
    }

    @Test
    public void oldLoginSavesTheUserOrClearsTheSession() {
        LoginResult ok = login("lisi", "123456");
        assertEquals(1, ok.status);
        // A correct password gives status 1 and stores the user's guid and a login flag of "1".
        // The expected guid and display name are read from the server's user row, not written into
        // the test.
        assertEquals(user("lisi", "UserGuid"), AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
        assertEquals(user("lisi", "DisplayName"), ok.userArea.DisplayName);
        assertEquals("1", AppConfigStore.getValue("MOAConfigKeys_ISLogin"));

        LoginResult wrong = login("lisi", "654321");
        assertEquals("false", wrong.userArea.success);
        // A wrong password reports success "false", and the stored login flag goes back to "0".
        assertEquals("0", AppConfigStore.getValue("MOAConfigKeys_ISLogin"));
    }

    String user(String loginId, String field) {
        // Looks up the server's user row by LoginID and returns one field of it.
        return stubserver.OaServer.str(host.server.find("user", "LoginID", loginId), field);
    }
}
