/*
 * Robolectric tests of the main screen after login cover its four tabs, the left menu, leaving by
 * pressing back twice, the application grid, the alerts tab and edits to personal info. Each test
 * runs on a fresh AppHost. They compare what is shown with OaServer rows, the module list in the
 * server's androidphone.xml and AppConfigStore values. text and rows read a TextView's text and an
 * adapter's count by view id. collect flattens the visible texts of a view into one '|'-joined
 * string that can be compared exactly.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.frame.service.FrmMqttService;

import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.OaServer;

/** The main screen, its tabs and left menu, and the personal-info edits. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    final AppHost host;

    public MainScreenTest() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    int rows(String listId) {
        return ((AdapterView<?>) host.find(listId)).getAdapter().getCount();
    }

    @Test
    public void mainScreenHasFourTabsLeftMenuAndDoubleBackExit() {
        Activity main = host.loginToMain("zhangsan", "123456");
        assertNotNull(host.find("circleProgressbar"));   // first start: the address book syncs, then push starts
        host.waitMs(3500);
        assertNull(host.find("circleProgressbar"));
        // Waits for the push client to report a connection before the tabs are tried.
        host.waitUntil(FrmMqttService::isMqttConnected, 10000);
        // Each pair is a tab label to tap and the id or text of a view only that tab's page shows;
        // the loop waits for that view after each tap.
        for (String[] tab : new String[][] { { "提醒", "清空" }, { "通讯录", "单位" }, { "微消息", "im_lv" }, { "应用", "gv" } }) {
            host.tap(tab[0]);
            host.waitUntil(() -> host.find(tab[1]) != null, 5000);
        }
        // The left menu is absent until the photo icon is tapped.
        assertNull(host.find("lvLeftMenu"));
        host.tap("icoPhoto");
        host.waitMs(600);
        assertEquals("张三", text("tvLeftName"));
        // Item 5 opens settings; after coming back the menu is closed again and navLeftCustom
        // holds a single child.
        host.item("lvLeftMenu", 5);
        host.waitFor(MOASettingActivity.class, 5000);
        host.back();
        host.waitFor(MOAMainActivity.class, 5000);
        host.waitMs(600);
        assertNull(host.find("lvLeftMenu"));
        assertEquals(1, ((android.view.ViewGroup) host.find("navLeftCustom")).getChildCount());
        // The first back only shows the exit hint and leaves the activity running; the second back
        // finishes it.
        host.back();
        assertEquals("再按一次退出程序", AppHost.toast());
        assertTrue(!main.isFinishing());
        host.back();
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void gridListsServersModulesAndTileOpensItsScreen() throws Exception {
        host.loginToMain("zhangsan", "123456");
        host.tap("应用");
        List<String> names = new ArrayList<>();
        // Module names come straight from the server's androidphone.xml via a non-greedy regex, in
        // file order, and the grid must show one tile for each.
        Matcher m = Pattern.compile("<moduleName>(.*?)</moduleName>").matcher(new String(
                Files.readAllBytes(new File("stubs/server/data/files/androidphone.xml").toPath()), "UTF-8"));
        while (m.find()) names.add(m.group(1));
        AdapterView<?> gv = (AdapterView<?>) host.find("gv");
        assertEquals(names.size(), gv.getAdapter().getCount());
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        int todo = 0;
        for (JsonObject t : host.server.rows("todo"))
            if (guid.equals(OaServer.str(t, "UserGuid")) && "0".equals(OaServer.str(t, "Status"))
                    && !"SZZXClientIdentifier".equals(OaServer.str(t, "ClientIdentifier"))) todo++;
        String tile = "|" + names.get(0) + "|" + todo;
        host.waitUntil(() -> {
            StringBuilder row = new StringBuilder();
            // The tile view is rebuilt on every poll, so a badge set after the grid first showed
            // is still seen.
            collect(gv.getAdapter().getView(0, null, gv), row);
            return tile.equals(row.toString());
        }, 10000);
        host.itemWith("gv", "示例应用");   // type 3, not installed: offered, downloaded and opened to install
        host.tap("确定");
        File apk = new File(com.quaralia.frame.core.app.AppUtil.getStoragePath() + "/apps/demoapp.apk");
        // Passes once the apk file has bytes and host.outside is not empty.
        host.waitUntil(() -> apk.length() > 0 && !host.outside.isEmpty(), 10000);
        host.item("gv", 2);
        // Tile 2 opens the category screen titled with the third module name and carrying a
        // CategoryGuid extra.
        MOAWebInfoCategoryActivity info = host.waitFor(MOAWebInfoCategoryActivity.class, 5000);
        assertEquals(names.get(2), text("navTitleItem"));
        assertTrue(info.getIntent().hasExtra("CategoryGuid"));
    }

    static void collect(android.view.View v, StringBuilder b) {
        // A view that is not VISIBLE is skipped with all its children, and an empty TextView adds
        // nothing, so only shown text enters the string.
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append('|').append(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    @Test
    public void alertsTabListsAlertsAndNoRemindDismissesOne() {
        host.loginToMain("zhangsan", "123456");
        host.tap("应用");
        // The tab tip reads '2' for the two alerts before the alerts tab is opened.
        host.waitUntil(() -> host.find("tvTabTip") != null && "2".equals(text("tvTabTip")), 10000);
        host.tap("提醒");
        host.waitUntil(() -> host.find("lv") != null && rows("lv") == 2, 10000);
        // The first alert's MessageItemGuid is kept to find its server row after it is dismissed.
        String first = ((com.quaralia.mobileoa.model.MOAMessageInfoModel) ((AdapterView<?>) host.find("lv")).getAdapter().getItem(0)).MessageItemGuid;
        // a real tap on the first row opens one dialog, not two
        AdapterView<?> lv = (AdapterView<?>) host.find("lv");
        // The touch point is the centre of the first row, in the list's own coordinates.
        float x = lv.getChildAt(0).getWidth() / 2f, y = lv.getChildAt(0).getHeight() / 2f;
        int shown = ShadowDialog.getShownDialogs().size();
        // A down event, then an up event 50 ms later, make one real tap; the shown-dialog count
        // must rise by exactly one.
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        host.waitMs(500);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        host.tap("不再提醒");
        // 不再提醒 sets IsRemind '1' on that alert's server row; afterwards the list has one row and
        // the tip reads '1'.
        host.waitUntil(() -> "1".equals(OaServer.str(host.server.find("alert", "MessageItemGuid", first), "IsRemind")), 10000);
        host.waitUntil(() -> rows("lv") == 1 && "1".equals(text("tvTabTip")), 10000);
    }

    @Test
    public void editorAndPermissionAreStored() {
        host.loginToMain("zhangsan", "123456");
        JsonObject u = host.server.find("user", "LoginID", "zhangsan");
        // After login the server's Editor and QuanXian fields are stored as MOAConfigKeys_Aditor
        // and is_zxld.
        host.waitUntil(() -> OaServer.str(u, "Editor").equals(AppConfigStore.getValue("MOAConfigKeys_Aditor"))
                && OaServer.str(u, "QuanXian").equals(AppConfigStore.getValue("is_zxld")), 10000);
    }

    @Test
    public void personalInfoEditsContactAndPhotoOnTheServer() {
        host.loginToMain("zhangsan", "123456");
        JsonObject u = host.server.find("user", "LoginID", "zhangsan");
        host.tap("应用");
        host.tap("icoPhoto");
        host.waitMs(600);
        host.item("lvLeftMenu", 0);
        Activity info = host.waitFor(MOAUserInfoSetActivity.class, 5000);
        // The form must first show the server's mobile number.
        host.waitUntil(() -> OaServer.str(u, "Mobile").equals(text("tvMobile")), 10000);
        host.tap("llMobile");
        // Tapping the mobile row opens another screen; saving there returns to the info screen
        // with the new number, which the server row also holds.
        host.waitUntil(() -> host.top() != info, 5000);
        host.type("etValue", "13911112222");
        host.tap("保存");
        host.waitUntil(() -> host.top() == info && "13911112222".equals(text("tvMobile")), 10000);
        assertEquals("13911112222", OaServer.str(u, "Mobile"));

        // An 8x8 bitmap is cached under the photo URL plus '_1x1', playing the photo shown before
        // the change.
        Bitmap shown = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ImageLoader.getInstance().getMemoryCache().put(ActionRequester.getUserPhotoUrl() + "_1x1", shown);
        host.tap("llUserPhoto");
        host.tap("从相册选择");
        // The album pick and the crop are answered directly on the shadow activity; a picked file
        // must lead to a crop request.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("album/a.jpg"))));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The upload is stored in the server's blobs under 'photo:' plus the user's GUID.
        host.waitUntil(() -> host.server.blobs.containsKey("photo:" + OaServer.str(u, "UserGuid")), 10000);
        host.waitUntil(() -> "头像修改成功".equals(AppHost.toast()), 10000);
        assertFalse(shown.isRecycled());  // the old photo leaves the cache, unrecycled for views that still show it
    }
}
