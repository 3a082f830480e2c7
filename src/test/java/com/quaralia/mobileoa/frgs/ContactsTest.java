/*
 * Checks contact sync, the 通讯录 tab, contact detail and the common search under Robolectric, driven
 * through AppHost from a real login. loginAndSync logs in, then synced polls until the sync ring
 * is gone and the 同步成功 toast shows. The tests read the screen as AppHost.show prints it, with list
 * rows as "#N | text | text". Search history is checked against the MOAConfigKeys_UserGuid
 * setting, which the last test switches and then restores.
 */
package com.quaralia.mobileoa.frgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quaralia.frame.actys.common.EpointCommonSearchActivity;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.data.DatabaseHelper;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** Sync, the 通讯录 tab, contact detail, common search, from the login. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    void loginAndSync() {
        host.loginToMain("zhangsan", "123456");
        synced();
    }

    void synced() {
        // Polls up to 40 times, letting 500 ms of app time pass each time, so a sync gets about 20
        // seconds before the toast check fails.
        for (int i = 0; i < 40 && host.find("circleProgressbarLayout") != null; i++) host.waitMs(500);
        assertEquals("同步成功", AppHost.toast());
    }

    /**
     * On a miss, fails with the whole screen dump in the message, naming the text that was not
     * found.
     */
    void has(String... texts) {
        String s = host.show();
        for (String t : texts) assertTrue(t + " not in\n" + s, s.contains(t));
    }

    @Test
    public void syncFetchesEveryUserPageAndEndsTheRing() {
        for (int i = 0; i < 1000; i++) {  // 1004 users: a full page of 1000, then a page of 4
            JsonObject u = new JsonObject();
            u.addProperty("UserGuid", "p" + i);
            u.addProperty("DisplayName", "员工" + i);
            u.addProperty("OUGuid", "0e000000-0000-4000-8000-000000000004");
            host.server.rows("user").add(u);
        }
        host.loginToMain("zhangsan", "123456");
        assertNotNull(host.find("circleProgressbarLayout"));
        synced();
        // Counts rows in the app's local MOA_User table: the 1000 added users plus 4 more make
        // 1004 only if the second page was fetched as well.
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("select count(*) from MOA_User", null);
        c.moveToFirst();
        assertEquals(1004, c.getInt(0));
        c.close();
        // A finished sync must leave a non-empty Key_Syn_Time setting.
        assertFalse(AppConfigStore.getValue("Key_Syn_Time").isEmpty());
    }

    @Test
    public void tabBrowsesDepartmentsPeopleAndGroups() throws Exception {
        loginAndSync();
        host.tap("通讯录");
        host.item("lv", 0);
        has("#0 | 办公室", "#1 | 信息中心", "#2 | 财务部");
        host.itemWith("lv", "办公室");
        has("#0 | 张三 | 办公室 主任", "#1 | 赵六 | 办公室 科员");
        // navBackItem goes from the people of 办公室 back to the department list.
        host.tap("navBackItem");
        has("#0 | 办公室");
        host.tap("人员");
        host.settle(500);
        // People are sorted under initial letters: 赵六 shows no letter because it shares Z with 张三
        // in the row before it.
        has("#0 | L | 李四", "#1 | W | 王五", "#2 | Z | 张三", "#3 | 赵六");
        host.tap("群组");
        // The group list fills on a pull of its refresh layout.
        host.pull("swipeRefreshLayout");
        has("办公室群", "系统升级讨论组");
    }

    @Test
    public void detailCallsAndChats() {
        loginAndSync();
        host.tap("通讯录");
        host.tap("人员");
        host.settle(500);
        host.itemWith("lv", "李四");
        host.waitFor(MOAContactsDetailActivity.class, 3000);
        has("李四 | 信息中心  工程师", "手机 | 13900000002", "电子邮件 | lisi@oa.example");
        // Row 1 of the detail list offers 拨打 with the number; the dial intent lands in
        // host.outside because none of the app's screens answers it.
        host.item("lv", 1);
        host.tap("拨打 13900000002");
        Intent dial = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL + " tel:13900000002", dial.getAction() + " " + dial.getData());
        // The chat button must open an IM chat screen.
        host.top().findViewById(com.quaralia.frame.xtcs.R.id.btContactChat).performClick();
        host.waitFor(IMChattingActivity.class, 3000);
    }

    @Test
    public void searchFindsByInitials() {
        loginAndSync();
        host.tap("通讯录");
        host.tap("navRightItem");
        host.waitFor(EpointCommonSearchActivity.class, 3000);
        host.top().recreate();  // turned: the new screen still answers the contacts
        host.settle(300);
        // zs matches 张三 by the initials of the name, and no second row may show.
        host.type("etKeyWord", "zs");
        host.tap("搜索");
        has("#0 | 张三 | 办公室 主任");
        assertFalse(host.show().contains("#1 |"));
    }

    @Test
    public void spokenKeywordAndHistoryPerUser() {
        loginAndSync();
        host.tap("通讯录");
        host.tap("navRightItem");
        host.tap("ivVoice");
        // The voice button opens a dialog whose content's first child holds a text field; setting
        // text there plays the spoken words, which 确定 copies into etKeyWord.
        ViewGroup said = (ViewGroup) ((ViewGroup) host.dialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) said.getChildAt(0)).setText("李四");
        host.tap("确定");
        has("etKeyWord [EditText] \"李四\"");
        host.tap("搜索");
        has("#0 | 李四 | 信息中心 工程师");
        // History is kept per user: under another UserGuid the history list shows only the 清除历史记录
        // row, and after switching back that row clears 李四.
        String me = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        host.tap("navRightItem");
        has("#0 | 李四", "#1 | 清除历史记录");
        host.back();
        AppConfigStore.setConfigValue("MOAConfigKeys_UserGuid", "0a000000-0000-4000-8000-000000000002");
        host.tap("navRightItem");
        has("#0 | 清除历史记录");
        host.back();
        AppConfigStore.setConfigValue("MOAConfigKeys_UserGuid", me);
        host.tap("navRightItem");
        host.itemWith("lv", "清除历史记录");
        has("#0 | 清除历史记录");
        assertFalse(host.show().contains("#1 |"));
    }
}
