/*
 * Tests the settings screen reached from the main screen's left menu, along with the common-app
 * list, the module lists and crash-log upload, all through AppHost and its stub server. JUnit
 * builds a new instance for each test method, so each test gets its own host, stopped afterwards.
 * menu logs in and then opens a left-menu entry. leftMenu alone serves when the main screen is
 * already up, as after a restart or a user switch. row opens a settings row by title, and tip
 * reads that row's right-hand text. Pushes go out through the server's publish and are checked on
 * Robolectric's shadow NotificationManager. Stored settings are read back through AppConfigStore.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralia.frame.actys.FrmInputActivity;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.frame.xtcs.R;

import haibison.android.lockpattern.LockPatternActivity;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Settings from the left menu, and the common-app and module lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final AppHost host;

    public SettingsTest() throws Exception {
        // Built in the constructor rather than in a @Before method, which works the same way here
        // since each test method gets a new instance.
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    void menu(String entry) {
        host.loginToMain("zhangsan", "123456");
        leftMenu(entry);
    }

    void leftMenu(String entry) {
        host.tap("应用"); // the tab chosen last in this process stays chosen
        // icoPhoto opens the left menu, and the wait gives the menu time to appear before its list
        // is searched by entry text.
        host.tap("icoPhoto");
        host.waitMs(600);
        host.itemWith("lvLeftMenu", entry);
    }

    /**
     * Waits for the settings activity each time, so it works both right after the menu and after
     * backing out of a sub-screen.
     */
    void row(String title) {
        host.waitFor(MOASettingActivity.class, 5000);
        host.itemWith("setListView", title);
    }

    /**
     * Builds row n's view fresh from the adapter instead of reading an on-screen child. Positions
     * count from 0 in the order asserted below: 3 is data sync, 4 is cache clearing, 6 is software
     * update.
     */
    String tip(int n) {
        AdapterView<?> lv = (AdapterView<?>) host.find("setListView");
        return ((TextView) lv.getAdapter().getView(n, null, lv).findViewById(R.id.tipsItem)).getText().toString();
    }

    /**
     * Resolved against the working directory; returns the bytes the stub server hands out, for
     * comparing with a downloaded file.
     */
    static byte[] served(String file) throws Exception {
        return Files.readAllBytes(new File("stubs/server/data/files/" + file).toPath());
    }

    /**
     * The id must name a Checkable view, or the cast throws.
     */
    boolean checked(String id) {
        return ((Checkable) host.find(id)).isChecked();
    }

    @Test
    public void rowsPushSwitchesThemeAndAbout() throws Exception {
        menu("设置");
        StringBuilder rows = new StringBuilder();
        AdapterView<?> lv = (AdapterView<?>) host.find("setListView");
        // Each title is followed by a space, which is why the expected string ends with one.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) rows.append(((com.quaralia.mobileoa.model.SetItem) lv.getAdapter().getItem(i)).title).append(' ');
        assertEquals("消息推送 主题设置 安全设置 数据同步 缓存清理 意见反馈 软件更新 关于 ", rows.toString());
        // The software-update row's tip carries the installed version.
        assertEquals("当前版本V6.0.0", tip(6));
        // notify off hides the others and is stored as "1"; a push for the user then posts nothing
        row("消息推送");
        host.waitFor(MOASettingMessagePushActivity.class, 5000);
        // This first tap turns notify off. switchSound is then gone from the layout rather than
        // just disabled.
        host.tap("switchNotify");
        assertEquals("1", AppConfigStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY"));
        assertNull(host.find("switchSound"));
        // Waiting for the push connection means the zero count below shows the push was suppressed
        // rather than missed.
        host.waitUntil(FrmMqttService::isMqttConnected, 10000);
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Addressed to the logged-in user's GUID. Type "1" is the kind whose notification title is
        // 待办事宜.
        String push = "{\"UserGuid\":\"" + AppConfigStore.getValue("MOAConfigKeys_UserGuid") + "\",\"Type\":\"1\",\"Content\":\"新待办\"}";
        host.server.publish("EpointAllClientTopic", push);
        // Gives the push 1.5 s to arrive before asserting that nothing was posted.
        host.settle(1500);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // Notify back on brings switchSound back, and turning sound on is stored as "1".
        host.tap("switchNotify");
        host.tap("switchSound");
        assertEquals("1", AppConfigStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_SOUND"));
        host.server.publish("EpointAllClientTopic", push);
        host.waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000);
        assertEquals("待办事宜", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
        host.back();
        // the chosen theme gets the tick and the nav bar its background
        row("主题设置");
        host.waitFor(MOAThemeSetActivity.class, 5000);
        AdapterView<?> themes = (AdapterView<?>) host.find("themeListView");
        // Clicks the theme at position 1 through an adapter-built view. The view is built again
        // below, so the tick check reads the adapter's updated state.
        themes.getAdapter().getView(1, null, themes).findViewById(R.id.themeBgItem).performClick();
        host.settle(200);
        assertEquals(android.view.View.VISIBLE, themes.getAdapter().getView(1, null, themes).findViewById(R.id.isSelectedItem).getVisibility());
        // The nav bar's background is identified by the resource id its bitmap was created from.
        assertEquals(R.drawable.frm_theme_red, shadowOf(((BitmapDrawable) host.find("navBar").getBackground()).getBitmap()).getCreatedFromResId());
        host.back();
        // about shows name and version, and the intro page again
        row("关于");
        host.waitFor(MOAAboutActivity.class, 5000);
        assertEquals("移动办公 V6.0.0", ((TextView) host.find("tv_appname")).getText().toString());
        // Reopens the intro pages, then leaves them through the enter button; no dialog should be
        // left open.
        host.tap("tv_initpage");
        host.tap("btIntroEnter");
        assertNull(host.dialog());
    }

    /** Enters a pattern on the lock-pattern stand-in (its cell field stands beside its button). */
    void draw(String cells) {
        ((TextView) ((android.view.ViewGroup) host.find("确定").getParent()).getChildAt(1)).setText(cells);
        // Tapping 确定 submits the cells just placed in the field.
        host.tap("确定");
    }

    @Test
    public void gestureLockIsSetThenAskedAtStartAndCleared() {
        menu("设置");
        row("安全设置");
        host.waitFor(MOASecuritySettingActivity.class, 5000);
        assertFalse(checked("cbGesture"));
        // Ticking opens the pattern screen, where the same cells are drawn twice, once to enter
        // and once to confirm.
        host.tap("cbGesture");
        host.waitFor(LockPatternActivity.class, 5000);
        draw("1478");
        draw("1478");
        host.waitFor(MOASecuritySettingActivity.class, 5000);
        assertEquals("手势密码已设置", AppHost.toast());
        assertTrue(checked("cbGesture"));
        assertNotNull(host.find("修改手势密码"));
        // With the lock set, a restart asks for the pattern first, and one matching drawing leads
        // to the main screen.
        host.restart();
        host.waitMs(500);
        host.waitFor(LockPatternActivity.class, 5000);
        draw("1478");
        host.waitFor(MOAMainActivity.class, 10000);
        // turned off, the next start goes straight to the main screen
        host.settle(1000);
        // An update dialog can appear on the main screen after start. It is dismissed so the left
        // menu can be reached.
        if (host.find("发现新版本") != null) host.tap("取消");
        leftMenu("设置");
        row("安全设置");
        host.waitFor(MOASecuritySettingActivity.class, 5000);
        // Unticking turns the lock off at once, with no pattern asked for.
        host.tap("cbGesture");
        assertEquals("手势密码已关闭", AppHost.toast());
        assertNull(host.find("修改手势密码"));
        host.restart();
        // The longer wait lets the second restart run its start-up before expecting the main
        // screen with no drawing in between.
        host.waitMs(2500);
        host.waitFor(MOAMainActivity.class, 10000);
    }

    @Test
    public void syncAndCacheClearing() throws Exception {
        menu("设置");
        host.waitFor(MOASettingActivity.class, 5000);
        // The image loader's disk-cache folder. A 5000-byte file is written into it so clearing
        // has something to remove and report.
        File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
        Files.write(new File(cache, "img").toPath(), new byte[5000]);
        row("缓存清理");
        assertEquals("清理完成", AppHost.toast());
        // The cache row's size reads 0B after clearing.
        assertEquals("0B", tip(4));
        assertFalse(new File(cache, "img").exists());
        row("数据同步");
        assertNotNull(host.find("circleProgressbar"));
        // Polls up to 30 times at 300 ms, about 9 s, for the sync progress bar to disappear.
        for (int i = 0; i < 30 && host.find("circleProgressbar") != null; i++) host.waitMs(300);
        assertEquals("同步成功", AppHost.toast());
        assertNull(host.find("circleProgressbar"));
        // The sync row shows the stored last sync time. The length check keeps two empty strings
        // from passing the equality.
        assertEquals(AppConfigStore.getValue("Key_Syn_Time"), tip(3));
        assertTrue(tip(3).length() > 0);
    }

    @Test
    public void feedbackReachesServer() {
        menu("设置");
        row("意见反馈");
        host.waitFor(FrmInputActivity.class, 5000);
        // Submitting an empty field is refused, and the input screen stays open.
        host.tap("提交");
        assertEquals("请输入反馈内容", AppHost.toast());
        host.type("etInput", "希望增加夜间模式");
        host.tap("提交");
        host.waitFor(MOASettingActivity.class, 5000);
        assertEquals("提交成功，感谢您的反馈", AppHost.toast());
        JsonObject f = host.server.rows("feedback").get(0);
        assertEquals("希望增加夜间模式", f.get("content").getAsString());
        // userId carries the user's display name, not the login id.
        assertEquals("张三", f.get("userId").getAsString());
    }

    @Test
    public void updateCheckOffersNewerVersionAndDownloadsIt() throws Exception {
        menu("设置");
        row("软件更新");
        // The server offers a newer version, and its dialog shows the release note found just
        // below.
        host.waitUntil(() -> host.find("发现新版本") != null, 5000);
        assertNotNull(host.find("修复已知问题，提升稳定性。"));
        host.tap("确定");
        // The APK is saved under the apps folder of the app's storage path. The settle after it
        // appears lets the write finish before the bytes are compared.
        File apk = new File(AppUtil.getStoragePath() + "/apps/moa.apk");
        host.waitUntil(apk::exists, 10000);
        host.settle(500);
        assertArrayEquals(served("moa.apk"), Files.readAllBytes(apk.toPath()));
        // the installed version is the server's: no dialog, a toast
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName()).versionName = "6.0.1";
        row("软件更新");
        host.waitUntil(() -> "当前已经是最新版本".equals(AppHost.toast()), 5000);
        assertNull(host.dialog());
    }

    @Test
    public void logoutEndsSessionAndPush() {
        menu("设置");
        host.waitFor(MOASettingActivity.class, 5000);
        // Waiting for the push connection first makes the later false show that logging out
        // disconnected it.
        host.waitUntil(FrmMqttService::isMqttConnected, 10000);
        // The logout row's text carries the current login id.
        host.tap("退出当前账号(zhangsan)");
        host.waitFor(MOALoginActivity.class, 5000);
        assertFalse(com.quaralia.mobileoa.action.ActionRequester.isLoggedIn());
        assertFalse(FrmMqttService.isMqttConnected());
        // Backing out of the login screen leaves no activity on top.
        host.back();
        assertNull(host.top());
    }

    @Test
    public void crashLogIsUploadedAtNextStart() throws Exception {
        // The exception is left uncaught on its own thread. join lets that thread end before
        // login, after which a log with its type and message is expected in errorlog.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        t.start();
        t.join();
        host.loginToMain("zhangsan", "123456");
        host.waitUntil(() -> host.server.rows("errorlog").size() > 0, 5000);
        JsonObject log = host.server.rows("errorlog").get(0);
        assertTrue(log.get("errorlog").getAsString().contains("IllegalStateException: boom"));
    }

    @Test
    public void commonAppDownloadsItsApk() throws Exception {
        menu("常用应用");
        host.waitFor(MOACommonAppActivity.class, 5000);
        host.waitUntil(() -> host.show().contains("演示应用"), 5000);
        host.itemWith("appList", "演示应用");
        // The file is named after the app's display name.
        File apk = new File(AppUtil.getStoragePath() + "/apps/演示应用.apk");
        host.waitUntil(apk::exists, 10000);
        host.settle(500);
        assertArrayEquals(served("demoapp.apk"), Files.readAllBytes(apk.toPath()));
    }

    /**
     * Switches to the 应用 tab and scans the gv adapter's configs by moduleName. Returns true if any
     * tile matches.
     */
    boolean tile(String name) {
        host.tap("应用");
        AdapterView<?> gv = (AdapterView<?>) host.find("gv");
        for (int i = 0; i < gv.getAdapter().getCount(); i++)
            if (name.equals(((com.quaralia.mobileoa.model.MOAAppConfigModel) gv.getAdapter().getItem(i)).moduleName)) return true;
        return false;
    }

    /**
     * Logs out through the settings row carrying from's login id, then logs in as to with the
     * shared password. It allows 20 s for the main screen and 1.5 s more to settle.
     */
    void switchUser(String from, String to) {
        leftMenu("设置");
        host.waitFor(MOASettingActivity.class, 5000);
        host.tap("退出当前账号(" + from + ")");
        host.waitFor(MOALoginActivity.class, 5000);
        host.type("etLoginId", to);
        host.type("etPsw", "123456");
        host.tap("btLogin");
        host.waitFor(MOAMainActivity.class, 20000);
        host.settle(1500);
    }

    @Test
    public void moduleListsSwitchModulesPerUser() {
        menu("应用管理");
        host.waitFor(MOAAppAddActivity.class, 5000);
        AdapterView<?> lv = (AdapterView<?>) host.find("appList");
        int modules = com.quaralia.mobileoa.action.AppConfigStore.getAppConfigs().size();
        // The list offers one fewer than all configured modules.
        assertEquals(modules - 1, lv.getAdapter().getCount());
        android.widget.CheckBox cb = (android.widget.CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cbApp);
        assertEquals("待办事宜", cb.getText().toString());
        assertTrue(cb.isChecked());
        // Unticking 待办事宜 removes its tile for zhangsan only: lisi still sees it, and zhangsan's
        // choice survives logging out and back in.
        cb.performClick();
        host.back();
        host.waitFor(MOAMainActivity.class, 5000);
        assertFalse(tile("待办事宜"));
        switchUser("zhangsan", "lisi");
        assertTrue(tile("待办事宜"));
        switchUser("lisi", "zhangsan");
        assertFalse(tile("待办事宜"));
        // The 应用扩展 tile lists the module again, unchecked and first. Ticking it there restores the
        // tile.
        host.itemWith("gv", "应用扩展");
        host.waitFor(MOAAppExtendActivity.class, 5000);
        lv = (AdapterView<?>) host.find("appList");
        cb = (android.widget.CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cbApp);
        assertFalse(cb.isChecked());
        cb.performClick();
        host.back();
        host.waitFor(MOAMainActivity.class, 5000);
        assertTrue(tile("待办事宜"));
    }
}
