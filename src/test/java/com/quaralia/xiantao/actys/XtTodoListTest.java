/*
 * Checks the 专线登记 tile's XT_TodoListActivity for two users. zhangsan sees the single 专线 row, whose
 * detail only toasts 请在PC端处理!. After logging out, lisi gets the 待办/已办 lists instead. tile taps the
 * 应用 tab and the tile, then waits for the list screen.
 */
package com.quaralia.xiantao.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** The Xiantao list from its tile: the 专线 list (SZZX_GetList_V6) and its detail; a user without the permission (GetQuanXian count "0") gets the 待办/已办 lists. */
@RunWith(RobolectricTestRunner.class)
public class XtTodoListTest {
    AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    void tile() {
        host.tap("应用");
        host.itemWith("gv", "专线登记");
        host.waitFor(XT_TodoListActivity.class, 5000);
        host.settle(600);
    }

    @Test
    public void zxListOpensItsDetailAndZeroModeListsTodos() throws Exception {
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
        tile();
        String s = host.show();
        assertTrue(s, s.contains("专线登记数据") && s.contains("#0 | 专线登记：城东线路") && !s.contains("#1 |"));
        host.item("lv", 0);
        host.waitFor(XT_ZXBTodoDetailActivty.class, 3000);
        assertEquals("请在PC端处理!", AppHost.toast());
        host.back();
        host.back();
        // The avatar opens the left menu; waitMs lets app time pass and draws a frame so the
        // drawer has moved before 设置 is tapped.
        host.tap("icoPhoto");
        host.waitMs(600);
        host.itemWith("lvLeftMenu", "设置");
        host.tap("退出当前账号(zhangsan)");
        host.waitFor(MOALoginActivity.class, 5000);
        host.type("etLoginId", "lisi");
        host.type("etPsw", "123456");
        host.tap("btLogin");
        host.waitFor(MOAMainActivity.class, 20000);
        // The list mode follows is_zxld, which must read "0" for lisi before the tile is opened
        // again.
        host.waitUntil(() -> "0".equals(AppConfigStore.getValue("is_zxld")), 10000);
        tile();
        s = host.show();
        assertTrue(s, s.contains("\"已办\"") && s.contains("关于报送季度安全报表的通知") && !s.contains("专线登记："));
    }
}
