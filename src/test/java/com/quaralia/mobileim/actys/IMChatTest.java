/*
 * Tests the chat screens against a second MQTT client that acts as the other user. The client
 * subscribes to the IM topic to record each payload the app publishes, and it publishes messages
 * in the app's own JSON shape. start connects it before logging in, so nothing the app sends is
 * missed, and then waits out the address-book sync and the app's MQTT connection. stop disconnects
 * and closes it before stopping the host. Assertions read the screen dump through shows, sent
 * payloads through heardWith, uploads through the server's blob map and stored messages through
 * ChatDbHelper.
 */
package com.quaralia.mobileim.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.AppHost;

/** Recent conversations, chat (with 李四's own MQTT client), chat menu and history, groups and members. */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest {
    /**
     * TODAY is fixed once per class load and gives say a send date of today, so the recent list
     * shows the messages with their time of day.
     */
    static final String TOPIC = "EpointMsgClientTopic", TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    AppHost host;
    MqttClient lisi;
    /**
     * The MQTT callback thread appends to heard while the test thread scans it, so a copy-on-write
     * list is used.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // A clean session starts this client with no stored subscriptions or queued messages. The
        // QoS 1 subscription records each payload decoded as UTF-8.
        lisi = new MqttClient(host.server.mqttUri(), "lisi/2/test0V6", new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setCleanSession(true);
        lisi.connect(o);
        lisi.subscribe(TOPIC, 1, (t, m) -> heard.add(new String(m.getPayload(), "UTF-8")));
        host.loginToMain("zhangsan", "123456");
        for (int i = 0; i < 40 && host.find("circleProgressbarLayout") != null; i++) host.waitMs(500);
        host.waitUntil(FrmMqttService::isMqttConnected, 10000);
    }

    @After
    public void stop() throws Exception {
        // disconnect runs only while connected, and close then releases the client in either case.
        if (lisi.isConnected()) lisi.disconnect();
        lisi.close();
        host.stop();
    }

    /** 李四's client publishes on the IM topic as the app's own sender does. */
    void say(String from, String msgid, String key, String content, String msgtype) throws Exception {
        // The send time is today at 09:MM:00, where MM is the last two characters of msgid. For
        // example, "m-01" gives 09:01 and "h-34" gives 09:34, so every msgid must end in two
        // digits. The receiver is always user "1".
        String fields = "{\"msgid\":\"" + msgid + "\",\"sender_userid\":\"" + from + "\",\"receiver_userid\":\"1\",\"sendtime\":\"" + TODAY + " 09:"
                + msgid.substring(msgid.length() - 2) + ":00\",\"chattype\":\"0\",\"msgtype\":\"" + msgtype + "\",\"content\":\"" + content + "\"}";
        // For key "chat" the fields are wrapped in sendmessage. For any other key, such as
        // filetrans, they sit directly under the key. Messages go out at QoS 1 and are not
        // retained.
        lisi.publish(TOPIC, ("{\"" + key + "\":" + ("chat".equals(key) ? "{\"sendmessage\":" + fields + "}" : fields) + "}").getBytes("UTF-8"), 1, false);
    }

    boolean shows(String text) {
        return host.show().contains(text);
    }

    /** 微消息 tab → the conversation whose row holds text. */
    IMChattingActivity openFromRecent(String text) {
        // Waits up to five seconds for text to appear in the recent list, taps the im_lv row that
        // holds it, and returns the chat activity after settling it.
        host.tap("微消息");
        host.waitUntil(() -> shows(text), 5000);
        host.itemWith("im_lv", text);
        IMChattingActivity chat = host.waitFor(IMChattingActivity.class, 3000);
        host.settle(500);
        return chat;
    }

    String heardWith(String part) {
        // Returns the first recorded payload that contains part, or null if none does.
        for (String p : heard) if (p.contains(part)) return p;
        return null;
    }

    @Test
    public void messageFromSecondClientShowsInRecentListAndChatAndTheReplyReachesIt() throws Exception {
        say("2", "m-01", "chat", "下午开会", "0");
        host.tap("微消息");
        // The recent-list row shows the unread count 1, the time 09:01 taken from msgid m-01, the
        // sender's name and the last text.
        host.waitUntil(() -> shows("| 1 | 09:01 | 李四 | 下午开会"), 5000);  // unread 1
        openFromRecent("下午开会");
        assertEquals("李四(手机在线)", text("navTitleItem"));
        host.tap("iv_emoticons");
        host.waitMs(200);
        host.item("vPager", 17);
        // Emoticon item 17 puts its code into the input, and the test adds 好的 in front of it. The
        // sent payload carries the bracket code, while the chat row shows an emoji in its place.
        host.type("imet_sendmessage", "好的" + text("imet_sendmessage"));
        host.tap("btn_send");
        host.waitUntil(() -> heardWith("好的[强]") != null, 5000);
        assertTrue(heardWith("好的[强]").matches("\\{\"chat\":\\{\"sendmessage\":.*\"receiver_userid\":\"2\".*"));
        assertTrue(shows("好的\uD83D\uDC4D"));
        FrmMqttService.stop(AppHost.app());  // offline: the message stays unsent until 重发
        host.type("imet_sendmessage", "在吗");
        host.tap("btn_send");
        // Reconnecting does not resend by itself. Nothing with 在吗 is heard until 重发 is chosen from
        // that row's long-press menu.
        com.quaralia.mobileim.manager.ImManager.getInstance().connect();
        host.waitUntil(FrmMqttService::isMqttConnected, 10000);
        assertTrue(heardWith("在吗") == null);
        longPress("在吗");
        host.tap("重发");
        host.waitUntil(() -> heardWith("在吗") != null, 5000);
        host.back();
        host.waitUntil(() -> shows("| 李四 | 在吗"), 3000);
        // Back in the recent list, the conversation's last text is the resent one, and no row
        // shows an unread count, because the chat was opened.
        assertTrue(!shows("| 1 | "));  // read
    }

    @Test
    public void photoFileAndVoiceGoThroughTheFileServerAndRowMenuCopiesAndDeletes() throws Exception {
        host.tap("通讯录");
        host.tap("人员");
        host.itemWith("lv", "李四");
        host.waitFor(MOAContactsDetailActivity.class, 3000);
        // The chat is opened from the contact detail's chat button, clicked directly through its
        // resource id.
        host.top().findViewById(com.quaralia.frame.xtcs.R.id.btContactChat).performClick();
        host.settle(400);
        IMChattingActivity chat = host.waitFor(IMChattingActivity.class, 3000);
        // photo picked from the gallery
        host.tap("btn_more");
        host.waitMs(200);
        host.tap("btn_image");
        android.content.Intent pick = host.outside.get(host.outside.size() - 1);
        // The image button hands off to the gallery with ACTION_PICK. The test answers that intent
        // through the chat's shadow with the URI of a few bytes written to external storage.
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        File shot = new File(Environment.getExternalStorageDirectory(), "IMG_1.jpg");
        Files.write(shot.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(shot)));
        // The payload names the image inside the [Msg_Image] tag, and the upload lands under
        // im:photos/ plus the file name.
        host.waitUntil(() -> heardWith("[Msg_Image]" + shot.getName()) != null, 8000);
        assertTrue(host.server.blobs.containsKey("im:photos/" + shot.getName()));
        // a file from the file chooser
        File plan = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        Files.write(plan.toPath(), "计划".getBytes("UTF-8"));
        host.tap("btn_file");
        host.itemWith("lv", "plan.txt");
        host.waitFor(IMChattingActivity.class, 3000);
        host.waitUntil(() -> heardWith("[Msg_File]plan.txt") != null, 8000);
        // The regex pulls the msgid out of the file payload, so the blob key can be built from the
        // sender id 1, that msgid and the name. The stored bytes must equal the file's UTF-8
        // content.
        String msgid = heardWith("[Msg_File]plan.txt").replaceAll(".*\"msgid\":\"([^\"]+)\".*", "$1");
        assertTrue(heardWith("[Msg_File]plan.txt").startsWith("{\"filetrans\":"));
        assertEquals("计划", new String(host.server.blobs.get("im:files/1/" + msgid + "/plan.txt"), "UTF-8"));
        // voice: hold, speak over a second, release
        host.tap("btn_set_mode_voice");
        View speak = host.find("btn_press_to_speak");
        speak.performLongClick();
        // The long press starts the recorder. The test writes a small file at the output path the
        // shadow recorder reports, so there is something to upload.
        Files.write(new File(shadowOf(chat.mRecorder).getOutputPath()).toPath(), "#!AMR\n".getBytes("UTF-8"));
        Thread.sleep(1200);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        host.waitUntil(() -> heardWith("[Msg_Record]") != null, 8000);
        // The sleep makes the press last 1.2 s before ACTION_UP ends it. The name before .amr ends
        // in _1, the whole seconds recorded, in the same way that a received hi_3.amr is shown as
        // 3″.
        assertTrue(heardWith("[Msg_Record]").matches(".*\\[Msg_Record][^\\[]*_1\\.amr\\[/Msg_Record].*"));
        // row menu on the first text: copy, then delete
        say("2", "m-02", "chat", "请回电", "0");
        host.waitUntil(() -> shows("请回电"), 5000);
        longPress("请回电");
        host.tap("复制");
        // 复制 puts the row's text on the clipboard as the first item of the primary clip.
        assertEquals("请回电", ((ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        longPress("请回电");
        host.tap("删除");
        host.waitUntil(() -> !shows("请回电"), 3000);
        // 删除 removes both the row on screen and the stored message with that msgid.
        assertTrue(com.quaralia.mobileim.utils.ChatDbHelper.getMsgById("m-02").isEmpty());
    }

    void longPress(String text) {
        // Searches only the ListView's current child views, that is the rows on screen, for the
        // exact text. It climbs to a long-clickable ancestor, long-presses it and settles. If no
        // visible row holds the text, it fails with the screen dump.
        ListView lv = (ListView) host.find("lv");
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = byText(lv.getChildAt(i), text);
            if (v != null) {
                while (!v.isLongClickable()) v = (View) v.getParent();
                v.performLongClick();
                host.settle(300);
                return;
            }
        }
        throw new AssertionError("no row " + text + "\n" + host.show());
    }

    static View byText(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals text exactly, or
        // null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void olderRowsHistoryPagesGoToPageAndSearch() throws Exception {
        // Sends 35 messages, h-00 to h-34. The zero padding keeps the last two characters of each
        // msgid valid minutes for say, so h-05 is sent at 09:05.
        for (int i = 0; i < 35; i++) say("2", "h-" + (i < 10 ? "0" : "") + i, "chat", "消息" + i, "0");
        host.tap("微消息");
        host.waitUntil(() -> shows("消息34") && shows("| 35"), 10000);
        IMChattingActivity chat = openFromRecent("消息34");
        // The chat first loads the newest 20 messages. Pulling the refresh layout loads the
        // remaining 15.
        host.waitUntil(() -> chat.mDataArrays.size() == 20, 3000);
        host.pull("swipeRefreshLayout");
        host.waitUntil(() -> chat.mDataArrays.size() == 35, 3000);
        host.tap("navRightItem");
        host.itemWith("listIcon", "查看记录");
        IMChatRecordActivity record = host.waitFor(IMChatRecordActivity.class, 3000);
        assertEquals("2/2", text("tv_pagenum"));
        host.type("et_pagenum", "1");
        host.tap("btn_gotopage");
        assertEquals("1/2", text("tv_pagenum"));
        assertTrue(shows("消息0"));
        // a page out of range is ignored and leaves paging as it was
        host.type("et_pagenum", "9");
        host.tap("btn_gotopage");
        host.type("et_pagenum", "99999999999");
        host.tap("btn_gotopage");
        host.tap("ib_rightArrows");
        assertEquals("2/2", text("tv_pagenum"));
        // search, then a result opens its page; rows of that page are no longer results
        host.type("etSearchBar", "消息7");
        host.tap("btSearchBar");
        // Only 消息7 contains the search text, since 消息17 and 消息27 have a digit between 消息 and 7.
        // Opening that result turns to page 1. Tapping an ordinary row there leaves the page
        // unchanged.
        host.waitUntil(() -> shows("消息7") && record.mListView.getAdapter().getCount() == 1, 3000);
        host.item("lv", 0);
        assertEquals("1/2", text("tv_pagenum"));
        host.item("lv", 3);
        assertEquals("1/2", text("tv_pagenum"));
        // 删除记录 empties the chat
        host.back();
        host.waitFor(IMChattingActivity.class, 3000);
        host.tap("navRightItem");
        host.itemWith("listIcon", "删除记录");
        // 删除记录 empties both the chat's in-memory list and the stored messages counted for user
        // "2".
        assertEquals(0, chat.mDataArrays.size());
        assertEquals(0, com.quaralia.mobileim.utils.ChatDbHelper.getMessageCount("2", "0"));
    }

    String text(String id) {
        // Reads the text of the view found by id. The cast throws if that view is not a TextView.
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void groupsFromTheChatTabMembersAndTheirDetail() throws Exception {
        host.tap("微消息");
        host.tap("navRightItem");
        host.waitFor(IMGroupsActivity.class, 3000);
        // The second navRightItem tap, made on the groups screen, is what makes the groups appear.
        // The 讨论组 and 我的群 tabs list different sets.
        host.tap("navRightItem");
        host.waitUntil(() -> shows("办公室群"), 5000);
        host.tap("讨论组");
        assertTrue(shows("系统升级讨论组"));
        host.tap("我的群");
        host.itemWith("im_group_lv", "办公室群");
        host.waitFor(IMChattingActivity.class, 3000);
        assertEquals("办公室群", text("navTitleItem"));
        host.tap("navRightItem");
        host.itemWith("listIcon", "群成员");
        host.waitFor(IMGroupsMemberActivity.class, 3000);
        // The member list marks the administrator in its row. A member row opens that person's
        // contact detail with phone, department and title.
        host.waitUntil(() -> shows("张三(管理员)") && shows("王五"), 5000);
        host.itemWith("im_lv", "李四");
        host.waitFor(MOAContactsDetailActivity.class, 3000);
        assertTrue(shows("13900000002") && shows("信息中心  工程师"));
    }

    @Test
    public void receivedVoiceIsFetchedAndPlaysAndReceivedFileIsToldApartFromVoice() throws Exception {
        // The blob is stored first under the sender id 2 and msgid v-01, so the app's download of
        // hi.amr finds it.
        host.server.blobs.put("im:files/2/v-01/hi.amr", "#!AMR\n".getBytes("UTF-8"));  // 李四 uploaded it
        say("2", "v-01", "filetrans", "[Msg_Record]hi_3.amr[/Msg_Record]", "1");
        say("4", "f-01", "filetrans", "[Msg_File]report.doc[/Msg_File]", "1");
        host.tap("微消息");
        // The recent list tells the two apart by their tag, showing [语音] for [Msg_Record] and [文件]
        // for [Msg_File]. The voice file lands in IM storage without the chat being opened.
        host.waitUntil(() -> shows("| 李四 | [语音]") && shows("| 赵六 | [文件]"), 5000);
        File voice = new File(IMChatUtil.getImStoragePath(), "hi.amr");
        host.waitUntil(voice::exists, 5000);
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // The shadow media player needs media info for any data source. Here it is given a 3000 ms
        // duration with no preparation delay, and the create listener captures each player made.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        openFromRecent("[语音]");
        View row = byText(host.find("lv"), "语音 3″");
        while (!row.isClickable()) row = (View) row.getParent();
        // Clicking the voice row, shown as 3″, must create exactly one player and start it.
        row.performClick();
        host.settle(300);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
