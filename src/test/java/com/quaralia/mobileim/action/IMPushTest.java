/*
 * Tests message delivery through the push service. This covers MQTT chat messages published while
 * the user is offline or in the app's background, group dissolve and member-removal notices, and
 * OA pushes on the all-clients topic. It also covers forwarding a file and sending an image from a
 * group chat, a to-do push whose notification opens the to-do list, and the other IM platform
 * picked on the platform screen. Four of the five tests go through loginAndConnect. They then
 * watch three outputs: rows in the server's imqueue table, stored messages in ChatDbHelper, and
 * notifications read through the shadow of NotificationManager.
 */
package com.quaralia.mobileim.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.easeim.frgs.Ease_ChatHistoryFragment;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOASetPlatform;
import com.quaralia.mobileoa.actys.MOATodoListActivity;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.utils.FrmGalleryPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import host.AppHost;
import stubserver.OaServer;

/** Background receive and offline messages, forward, OA push to the to-do list, the Easemob branch. */
@RunWith(RobolectricTestRunner.class)
public class IMPushTest {
    AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    static String chat(String msgid, String from, String to, String text) {
        // Builds a one-to-one message as it appears on the IM topic: a chat object around
        // sendmessage, carrying the id, sender and receiver user ids, a fixed send time, msgtype
        // "0" and the text. Values are concatenated as they are, so the text must not contain a
        // double quote or a backslash.
        return "{\"chat\":{\"sendmessage\":{\"msgid\":\"" + msgid + "\",\"sender_userid\":\"" + from + "\",\"receiver_userid\":\""
                + to + "\",\"sendtime\":\"2026-12-17 09:00:00\",\"msgtype\":\"0\",\"content\":\"" + text + "\"}}}";
    }

    static NotificationManager nm() {
        // The application context's NotificationManager is the one the app posts to. Its shadow
        // lists every notification posted so far, which is why tests call cancelAll before the
        // step whose notifications they count.
        return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static List<Notification> notifications() {
        return shadowOf(nm()).getAllNotifications();
    }

    /** Logs in; the main screen syncs the address book (first start), then starts the push service. */
    void loginAndConnect() {
        host.loginToMain("zhangsan", "123456");
        // After the main screen appears, the loop polls every 500 ms, up to 40 times (20 s), while
        // the address-book sync progress view is shown. Only then does the test wait up to ten
        // seconds for the MQTT connection and settle.
        for (int i = 0; i < 40 && host.find("circleProgressbarLayout") != null; i++) host.waitMs(500);
        host.waitUntil(FrmMqttService::isMqttConnected, 10000);
        host.settle(500);
    }

    @Test
    public void offlineAndBackgroundMessagesAreStoredAcknowledgedAndNotified() {
        // Nothing is connected as user 1 yet, so the server keeps the message in imqueue. The wait
        // confirms exactly that one row before logging in.
        host.server.publish("EpointMsgClientTopic", chat("off-1", "2", "1", "昨天的会议纪要"));  // 张三 is offline
        host.waitUntil(() -> host.server.rows("imqueue").size() == 1, 3000);
        loginAndConnect();
        host.waitUntil(() -> !ChatDbHelper.getMsgById("off-1").isEmpty(), 5000);   // fetched on login
        host.waitUntil(() -> host.server.rows("imqueue").isEmpty(), 5000);          // and acknowledged
        // Clears the notification left by the offline message, so the one checked next comes from
        // the live message alone.
        nm().cancelAll();
        host.server.publish("EpointMsgClientTopic", chat("on-1", "2", "1", "下午三点开会"));
        // The app is on the main screen, not in a chat with the sender. The test therefore waits
        // for both the stored row and a notification before reading either.
        host.waitUntil(() -> !ChatDbHelper.getMsgById("on-1").isEmpty() && !notifications().isEmpty(), 5000);
        assertEquals("下午三点开会", ChatDbHelper.getMsgById("on-1").get("Content"));
        assertEquals("您有新的未读消息", shadowOf(notifications().get(0)).getContentTitle());
        host.waitUntil(() -> host.server.rows("imqueue").isEmpty(), 5000);
        // the group 办公室群 is dissolved on the server
        assertTrue(ChatDbHelper.isGroupValid("1001", "1"));
        // The group is valid just before the notice. The notice carries only the group id, yet the
        // toast names the group, and afterwards the group is no longer valid for user 1.
        host.server.publish("EpointMsgClientTopic", "{\"groups\":{\"dissolvegroup\":{\"groupid\":\"1001\"}}}");
        host.waitUntil(() -> "群组办公室群已被解散".equals(AppHost.toast()), 5000);
        assertFalse(ChatDbHelper.isGroupValid("1001", "1"));
    }

    @Test
    public void receiveKeepsOnlyItsOwnMessagesAndNoticesAndNotifiesOnlyClosedChats() {
        loginAndConnect();
        host.tap("通讯录");
        host.tap("群组");
        host.itemWith("lv", "办公室群");
        host.waitFor(IMChattingActivity.class, 3000);
        nm().cancelAll();
        // Three messages follow: one to user 3, one to group 9999, which user 1 is not in, and one
        // to group 1001. Only the last must be stored. The wait is on the last one published, so
        // the absence check on the first two relies on in-order delivery on the topic.
        host.server.publish("EpointMsgClientTopic", chat("x-1", "2", "3", "给王五的"));  // another person's message
        host.server.publish("EpointMsgClientTopic", "{\"groupchat\":{\"sendmessage\":{\"msgid\":\"x-2\",\"sender_userid\":\"2\","
                + "\"receiver_userid\":\"9999\",\"sendtime\":\"2026-12-17 09:00:00\",\"msgtype\":\"0\",\"content\":\"别的群\"}}}");  // a group 张三 is not in
        host.server.publish("EpointMsgClientTopic", "{\"groupchat\":{\"sendmessage\":{\"msgid\":\"g-1\",\"sender_userid\":\"2\","
                + "\"receiver_userid\":\"1001\",\"sendtime\":\"2026-12-17 09:00:00\",\"msgtype\":\"0\",\"content\":\"群里的消息\"}}}");
        host.waitUntil(() -> !ChatDbHelper.getMsgById("g-1").isEmpty(), 5000);
        assertTrue(ChatDbHelper.getMsgById("x-1").isEmpty() && ChatDbHelper.getMsgById("x-2").isEmpty());
        host.settle(300);
        assertTrue(host.show(), host.show().contains("群里的消息"));
        assertTrue(notifications().isEmpty());  // the chat is open
        host.back();
        // After this removal notice for user 1, the toast names the group, and the group reads as
        // invalid.
        host.server.publish("EpointMsgClientTopic", "{\"rooms\":{\"removeroommember\":{\"groupid\":\"2001\",\"memberid\":\"1\"}}}");
        host.waitUntil(() -> "您已被移出群组系统升级讨论组".equals(AppHost.toast()), 5000);
        assertFalse(ChatDbHelper.isGroupValid("2001", "2"));
        // OA pushes: one for 李四 shows nothing here; a mail feedback for 张三 shows
        host.server.publish("EpointAllClientTopic", "{\"UserGuid\":\"0a000000-0000-4000-8000-000000000002\",\"Type\":\"1\",\"Content\":\"x\"}");
        host.server.publish("EpointAllClientTopic", "{\"UserGuid\":\"0a000000-0000-4000-8000-000000000001\",\"Type\":\"3\",\"Content\":\"已阅\"}");
        host.waitUntil(() -> !notifications().isEmpty(), 5000);
        host.settle(300);
        // The count is checked after an extra settle, so the push for another user's guid is shown
        // to have been dropped and not merely handled later.
        assertEquals(1, notifications().size());
        assertEquals("邮件反馈", shadowOf(notifications().get(0)).getContentTitle());
    }

    @Test
    public void fileForwardedFromGroupChatGoesToThePersonAsOneToOne() throws Exception {
        // The file is written before login so the chat's file chooser lists it.
        File f = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        Files.write(f.toPath(), "计划".getBytes("UTF-8"));
        loginAndConnect();
        host.tap("通讯录");
        host.tap("群组");
        host.itemWith("lv", "办公室群");
        host.waitFor(IMChattingActivity.class, 3000);
        host.tap("btn_more");
        host.waitMs(200);
        host.tap("btn_file");
        host.itemWith("lv", "plan.txt");
        host.waitFor(IMChattingActivity.class, 3000);
        host.waitUntil(() -> host.server.rows("imqueue").size() == 2, 5000);  // 李四 and 王五 get the group file
        // Clears the group-send rows, so the single row expected after forwarding belongs to the
        // forward alone.
        host.server.rows("imqueue").clear();
        ListView lv = (ListView) host.find("lv");
        View row = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // The last adapter row is the file just sent. The test finds the file name's text view in
        // it and climbs to the nearest long-clickable ancestor, because the row menu hangs there
        // and not on the text.
        View bubble = byText(row, "plan.txt");
        while (!bubble.isLongClickable()) bubble = (View) bubble.getParent();
        bubble.performLongClick();
        host.tap("转发");
        // Searching the person chooser narrows it to the second user's row, which is then picked
        // by name.
        host.type("etSearchBar", "ls");
        host.tap("btSearchBar");
        host.itemWith("moa_chooseperson_listview", "李四");
        host.tap("发送");
        // The forward goes out one-to-one: exactly one queue row, addressed to user "2", with a
        // filetrans payload. The blob key is built from user 1 and the new message's msgid.
        host.waitUntil(() -> host.server.rows("imqueue").size() == 1, 5000);
        JsonObject q = host.server.rows("imqueue").get(0);
        assertEquals("2", OaServer.str(q, "to"));
        assertTrue(OaServer.str(q, "payload"), OaServer.str(q, "payload").startsWith("{\"filetrans\""));
        assertTrue(host.server.blobs.containsKey("im:files/1/" + OaServer.str(q, "msgid") + "/plan.txt"));
        // a photo picked from the album is sent and opens in the preview
        File photo = new File(Environment.getExternalStorageDirectory(), "site.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8×8 PNG is written so the picked file can be decoded as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The more panel is opened only if the image button is not already on screen from the file
        // step.
        if (host.find("btn_image") == null) host.tap("btn_more");
        host.waitMs(200);
        host.tap("btn_image");
        // The pick intent is the newest entry in host.outside. Answering it with RESULT_OK and the
        // file's URI acts as the gallery's reply.
        shadowOf(host.top()).receiveResult(host.outside.get(host.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.settle(300);
        lv = (ListView) host.find("lv");
        // Clicking the picture in the newest row opens the preview. For a single image the preview
        // shows "1/1".
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.iv_sendPicture).performClick();
        host.waitFor(FrmGalleryPreviewActivity.class, 3000);
        assertTrue(host.show(), host.show().contains("\"1/1\""));
    }

    @Test
    public void toDoPushShowsNotificationThatOpensTheToDoList() throws Exception {
        loginAndConnect();
        JsonObject p = new JsonObject();  // 李四's client starts a 登录方式变更申请 and hands it on to 部门审核 (张三)
        p.addProperty("UserGuid", "0a000000-0000-4000-8000-000000000002");
        p.addProperty("ProcessGuid", "bed2d3e5-ed59-4d09-86f6-7af5ccc690d5");
        ActionRequester.request(p, "Handle_StartProcess_V6");
        List<JsonObject> todo = host.server.rows("todo");
        p.addProperty("MessageItemGuid", OaServer.str(todo.get(todo.size() - 1), "MessageItemGuid"));
        p.addProperty("OperationGuid", "0f000000-0000-4000-8000-000000000111");
        p.add("TargetActivityList", com.google.gson.JsonParser.parseString(
                "[{\"TargetActivityInfo\":{\"ActivityGuid\":\"0f000000-0000-4000-8000-000000000102\"}}]"));
        // Handing the item on to the given target activity makes the server push a to-do to the
        // logged-in user, which posts the notification.
        ActionRequester.request(p, "Handle_DealWaitHandle_V6");
        host.waitUntil(() -> !notifications().isEmpty(), 5000);
        Notification n = notifications().get(0);
        assertEquals("待办事宜", shadowOf(n).getContentTitle());
        // Sending the notification's content intent must open the to-do list, and the list must
        // then show the new item under the starter's name.
        n.contentIntent.send();
        host.waitFor(MOATodoListActivity.class, 5000);
        host.waitUntil(() -> host.show().contains("登录方式变更申请（李四）"), 5000);
    }

    @Test
    public void easemobPickedOnThePlatformScreenListsTheUsersGroupsAndOpensTheirChat() {
        // The test starts from launch instead of loginToMain, because the IM platform has to be
        // chosen on the platform screen before logging in. The intro button is tapped only when it
        // appears.
        host.launch();
        host.waitMs(2500);
        if (host.find("btIntroEnter") != null) host.tap("btIntroEnter");
        host.tap("ivSetPlatform");
        host.waitFor(MOASetPlatform.class, 5000);
        // rb_hx selects the other IM platform, and saving returns to the login screen, where the
        // credentials are typed by hand.
        host.tap("rb_hx");
        host.tap("btSave");
        host.waitFor(MOALoginActivity.class, 5000);
        host.type("etLoginId", "zhangsan");
        host.type("etPsw", "123456");
        host.tap("btLogin");
        host.waitFor(MOAMainActivity.class, 20000);
        host.settle(1500);
        if (host.find("发现新版本") != null) host.tap("取消");
        host.tap("消息");
        // With that platform chosen, the fragment at tab index 3 is the Ease chat history
        // fragment.
        assertTrue(FrmMainTabbarFragment.tabModels[3].fragment instanceof Ease_ChatHistoryFragment);
        host.waitUntil(() -> host.show().contains("#0 | 办公室群") && host.show().contains("#1 | 系统升级讨论组"), 5000);  // 张三's groups on the server
        host.tap("通讯录");
        host.tap("群组");
        assertTrue(host.show(), host.show().contains("#1 | 系统升级讨论组"));
        // A click on position 0 is issued directly on that fragment's ListView, with no row view,
        // and must open the chat with the first group.
        host.tap("消息");
        ((ListView) FrmMainTabbarFragment.tabModels[3].fragment.getView()).performItemClick(null, 0, 0);
        host.waitFor(IMChattingActivity.class, 3000);
        assertTrue(host.show(), host.show().contains("办公室群"));
    }

    static View byText(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals text exactly, or
        // null. contentEquals also compares spanned text by its characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
