/*
 * Robolectric tests drive the app's start and login screens through an AppHost and check the
 * results in three places: the screen, AppConfigStore values and the OaServer's user rows. The
 * constructor builds the host and stop() shuts it down after each test. Each test types and taps
 * into views found by id or by shown text, then waits for the expected activity or toast before
 * asserting. The user and toast helpers read a server row by LoginID and poll for an exact toast
 * text. The tests cover the splash-to-main login, refused logins, a forced password change,
 * re-login on restart, the gesture lock and the platform-address settings.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.common.PatternLockManager;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.crypto.DigestUtil;

import haibison.android.lockpattern.LockPatternActivity;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.OaServer;

/** Start, gesture lock, login and its rules, platform settings, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets its own host from
     * the constructor.
     */
    final AppHost host;

    public LoginTest() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Returns the live server row for loginId; tests read it to see what the server stored, and
     * some change it to alter how the server answers later.
     */
    JsonObject user(String loginId) {
        return host.server.find("user", "LoginID", loginId);
    }

    void toast(String text) {
        // The condition compares the latest toast with text exactly, so a toast with extra words
        // never satisfies it within the 10000 limit.
        host.waitUntil(() -> text.equals(AppHost.toast()), 10000);
    }

    @Test
    public void startShowsSplashThenLoginOpensMainAndStoresSession() {
        host.launch();
        host.waitMs(1500);
        // After 1500 ms the splash activity MOAInitActivity must still be on top, before the login
        // screen replaces it.
        assertTrue(host.top() instanceof MOAInitActivity);
        host.waitMs(1000);
        host.waitFor(MOALoginActivity.class, 5000);
        // The intro button is not always shown, so it is tapped only when found.
        if (host.find("btIntroEnter") != null) host.tap("btIntroEnter");
        // The id is typed with spaces and capitals, yet the assertions below expect the stored
        // LoginId 'zhangsan', so login must trim and lower-case it.
        host.type("etLoginId", " ZhangSan ");
        host.type("etPsw", "123456");
        host.tap("btLogin");
        host.waitFor(MOAMainActivity.class, 20000);
        JsonObject u = user("zhangsan");
        // Session values after login: ISLogin '1', the server's UserGuid, the normalised id, and a
        // device id equal to the DeviceNum the server recorded.
        assertEquals("1", AppConfigStore.getValue("MOAConfigKeys_ISLogin"));
        assertEquals(OaServer.str(u, "UserGuid"), AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
        assertEquals("zhangsan", AppConfigStore.getValue("MOAConfigKeys_LoginId"));
        assertEquals(AppConfigStore.getValue("FrmConfigKeys_DeviceId"), OaServer.str(u, "DeviceNum"));
    }

    @Test
    public void refusedLoginShowsServersMessageAndStays() {
        host.login("zhangsan", "654321");
        toast("密码错误");
        // Only the id changes and the password field keeps its value, so this attempt fails on the
        // unknown user instead.
        host.type("etLoginId", "nobody");
        host.tap("btLogin");
        toast("用户nobody不存在");
        // An empty password trips the input check, giving the enter-name-and-password toast.
        host.type("etPsw", "");
        host.tap("btLogin");
        toast("请输入用户名和密码");
        assertTrue(host.top() instanceof MOALoginActivity);
        // After refused logins ISLogin stays empty, unlike the '0' that the weak-password and
        // refused auto-login cases leave.
        assertEquals("", AppConfigStore.getValue("MOAConfigKeys_ISLogin"));
        // The head image offers to copy the device id; the clipboard's first item must equal
        // FrmConfigKeys_DeviceId.
        host.tap("headImageView");
        host.tap("复制");
        assertEquals(AppConfigStore.getValue("FrmConfigKeys_DeviceId"), ((android.content.ClipboardManager) AppHost.app()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weakPasswordMustBeChangedOnTheServer() {
        // wangwu's password is accepted but too simple, so a reset prompt appears and ISLogin is
        // '0', not '1'.
        host.login("wangwu", "11111");
        host.waitUntil(() -> host.find("密码过于简单，是否要重置密码") != null, 10000);
        assertEquals("0", AppConfigStore.getValue("MOAConfigKeys_ISLogin"));
        host.tap("确定");
        host.waitFor(MOAUserInfoSetActivity.class, 5000);
        host.type("etOldPwd", "11111");
        host.type("etNewPwd", "Ab123456");
        // The confirmation is one character short of the new password, so saving gives the
        // mismatch toast and stays on the form.
        host.type("etConfirmPwd", "Ab12345");
        host.tap("保存");
        toast("两次输入的新密码不一致");
        host.type("etConfirmPwd", "Ab123456");
        host.tap("保存");
        host.waitFor(MOALoginActivity.class, 10000);
        // The server row must hold the digest of the new password, compared without regard to
        // case.
        assertTrue(DigestUtil.digest("Ab123456").equalsIgnoreCase(OaServer.str(user("wangwu"), "Password")));
        // After the change the login screen returns with the password field emptied.
        assertEquals("", ((TextView) host.find("etPsw")).getText().toString());
        host.type("etPsw", "Ab123456");
        host.tap("btLogin");
        host.waitFor(MOAMainActivity.class, 20000);
    }

    @Test
    public void restartLogsInAgainAndAsksToReloginWhenRefused() {
        host.loginToMain("lisi", "123456");
        JsonObject u = user("lisi");
        // LastLoginTime is removed from the live row so its return proves that the next start
        // logged in on its own.
        u.remove("LastLoginTime");
        host.restart();
        host.waitMs(2500);
        host.waitFor(MOAMainActivity.class, 5000);
        host.waitUntil(() -> u.has("LastLoginTime"), 10000);
        // A changed stored digest makes the saved credentials fail, so the next start's automatic
        // login is refused and the app sends the user back to login with ISLogin '0'.
        u.addProperty("Password", DigestUtil.digest("changed elsewhere"));
        host.restart();
        host.waitMs(2500);
        host.waitFor(MOAMainActivity.class, 5000);
        host.waitUntil(() -> host.find("密码错误") != null, 10000);
        host.tap("确定");
        host.waitFor(MOALoginActivity.class, 5000);
        assertEquals("0", AppConfigStore.getValue("MOAConfigKeys_ISLogin"));
    }

    void drawPattern(String cells) {
        // The pattern is entered as text: the cell string goes into the second child of the
        // content root's first view, then 确定 confirms it; this relies on that layout order.
        LockPatternActivity lock = host.waitFor(LockPatternActivity.class, 5000);
        ViewGroup root = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(cells);
        host.tap("确定");
    }

    @Test
    public void gestureLockGuardsTheStart() {
        host.loginToMain("zhangsan", "123456");
        // With a pattern set, the next restart opens the lock screen before the main screen.
        PatternLockManager.setPattern("1235");
        host.restart();
        drawPattern("1235");
        host.waitFor(MOAMainActivity.class, 5000);
        host.restart();
        host.waitFor(LockPatternActivity.class, 5000);
        // Backing out of the lock screen leaves no activity on top, so the app closes rather than
        // skipping the lock.
        host.back();
        assertNull(host.top());
        host.restart();
        // Five wrong patterns bring the forgotten-password prompt; confirming it leads to login,
        // where another account may sign in.
        for (int i = 0; i < 5; i++) drawPattern("9876");
        host.waitUntil(() -> host.find("是否忘记密码?") != null, 5000);
        host.tap("确定");
        host.waitFor(MOALoginActivity.class, 5000);
        host.type("etLoginId", "lisi");
        host.type("etPsw", "000000");
        host.tap("btLogin");
        toast("密码错误");
        host.type("etPsw", "123456");
        host.tap("btLogin");
        host.waitFor(MOAMainActivity.class, 20000);
        // The session now holds lisi's UserGuid.
        assertEquals(OaServer.str(user("lisi"), "UserGuid"), AppConfigStore.getValue("MOAConfigKeys_UserGuid"));
    }

    @Test
    public void platformSettingsTestAndSaveTheAddress() {
        host.launch();
        host.waitMs(2500);
        if (host.find("btIntroEnter") != null) host.tap("btIntroEnter");
        // The platform settings are opened from the login screen without logging in.
        host.tap("ivSetPlatform");
        host.waitFor(MOASetPlatform.class, 5000);
        // The field starts with the address of the server these tests run against.
        assertEquals(host.server.platformUrl(), ((TextView) host.find("etPlatformUrl")).getText().toString());
        host.tap("btTestConnect");
        toast("连接成功");
        host.type("etPlatformUrl", "http://127.0.0.1:1/MobilePlatform6");
        host.tap("btTestConnect");
        toast("连接失败");
        // etJavaWS is not shown until rb_java is chosen.
        assertNull(host.find("etJavaWS"));
        host.tap("rb_java");
        // Both addresses are typed with a trailing space; the saved values asserted below have no
        // trailing space.
        host.type("etJavaWS", "http://127.0.0.1:1/java ");
        host.type("etPlatformUrl", host.server.platformUrl() + " ");
        host.tap("btSave");
        host.waitFor(MOALoginActivity.class, 5000);
        assertEquals(host.server.platformUrl(), AppConfigStore.getValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS"));
        // Choosing rb_java stores WebService_TYPE '1'.
        assertEquals("1", AppConfigStore.getValue("MOAConfigKeys_WebService_TYPE"));
        assertEquals("http://127.0.0.1:1/java", AppConfigStore.getValue("MOAConfigKeys_JAVA_Interface_Address"));
    }
}
