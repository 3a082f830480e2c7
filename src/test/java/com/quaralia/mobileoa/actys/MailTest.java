/*
 * Robolectric tests of the mail module run on a fresh AppHost per test and check the OaServer's
 * mail, mailbox and mailfeedback rows. Tests reach the mail list from the main grid's tile, the
 * compose entry from the nav popup, and a mail's detail from a push notification. They act on list
 * rows by index, by shown text or through a row's swipe menu. Helpers find a view by its text
 * inside a row built by the adapter, read the HTML the detail WebView loaded, and look up a user's
 * mailbox row for a mail. ZHANG, LI and SEED are ids present in the server's data.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.mobileoa.action.ActionRequester;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.AppHost;
import stubserver.OaServer;

/** Mail list, detail, compose, sign list and recall, feedback; from the grid tile, 写邮件 and push. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    /**
     * ZHANG and LI are the UserGuids of 张三 and 李四; SEED is the mail from 李四 already in 张三's box.
     */
    static final String ZHANG = "0a000000-0000-4000-8000-000000000001", LI = "0a000000-0000-4000-8000-000000000002",
            SEED = "0d000000-0000-4000-8000-000000000001";
    AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The grid's mail tile (its module named by the stand-in's androidphone.xml). */
    MOAMailListActivity mailTile() {
        // Opens the grid item showing 电子邮件, waits for the list activity and settles 500 ms before
        // returning it.
        host.itemWith("gv", "电子邮件");
        MOAMailListActivity list = host.waitFor(MOAMailListActivity.class, 5000);
        host.settle(500);
        return list;
    }

    void box(int index) {
        // Opens the nav bar's popup and picks box index; the tests use 1 for the sent box, 2 for
        // unread and 3 for task mail.
        host.tap("navRightItem");
        host.item("listIcon", index);
        host.settle(300);
    }

    /** Taps the swipe-menu item of a list row. */
    void swipeMenu(int position, String item) {
        ListView lv = (ListView) host.find("lv");
        ((View) byText(lv.getAdapter().getView(position, null, lv), item).getParent()).performClick();
        host.settle(600);
    }

    static View byText(View v, String text) {
        // Depth-first search: a view is tested before its children, and the first TextView whose
        // text equals text exactly is returned, or null if none does.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static String body(MOAMailDetailActivity d) {
        // Returns the data last passed to loadDataWithBaseURL on the detail WebView, that is the
        // mail body as loaded.
        return shadowOf((WebView) d.findViewById(com.quaralia.frame.xtcs.R.id.mail_detail_webview)).getLastLoadDataWithBaseURL().data;
    }

    JsonObject inboxRow(String mail, String user) {
        // Scans every mailbox row for the one with this MailGuid, this UserGuid and BoxType
        // '100000'; null once that row has been deleted or recalled.
        for (JsonObject r : host.server.rows("mailbox"))
            if (mail.equals(OaServer.str(r, "MailGuid")) && user.equals(OaServer.str(r, "UserGuid")) && "100000".equals(OaServer.str(r, "BoxType"))) return r;
        return null;
    }

    @Test
    public void badgedTileListsInboxAndReadingClearsUnread() {
        host.loginToMain("zhangsan", "123456");
        // The grid shows a badge of 1 beside the mail tile for the one unread mail.
        assertTrue(host.show().contains("电子邮件 | 1"));
        mailTile();
        // Passing host.show() as the message prints the whole screen dump when the expected row
        // text is missing.
        assertTrue(host.show(), host.show().contains("李四 | 2024-05-06 10:00:00 | 本周工作安排 | 未读"));
        host.item("lv", 0);
        MOAMailDetailActivity d = host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        assertTrue(host.show().contains("mail_detail_sendPersons [TextView] \"李四\""));
        assertTrue(body(d).contains("请查收本周工作安排。"));
        host.back();
        host.settle(500);
        // Reading the mail drops its unread mark from the list, and back on the grid the badge is
        // gone too.
        assertFalse(host.show().contains("未读"));
        host.back();
        host.settle(500);
        assertFalse(host.show().contains("电子邮件 | 1"));
    }

    @Test
    public void listSearchesSignsDeletesAndPages() {
        for (int i = 1; i <= 20; i++) {  // 21 mails in 张三's inbox: a full page and one more
            // Each copy clones the seed mail and its mailbox row and gives both the id 'm' + i, so
            // each lands in 张三's box with its own subject, e.g. 'm7' with 通知7.
            JsonObject m = host.server.find("mail", "MailGuid", SEED).deepCopy(), b = inboxRow(SEED, ZHANG).deepCopy();
            m.addProperty("MailGuid", "m" + i);
            m.addProperty("Subject", "通知" + i);
            b.addProperty("MailGuid", "m" + i);
            host.server.rows("mail").add(m);
            host.server.rows("mailbox").add(b);
        }
        host.loginToMain("zhangsan", "123456");
        MOAMailListActivity list = mailTile();
        ListView lv = (ListView) host.find("lv");
        // The first page holds 20 mails, and because it is full the list keeps one footer for
        // loading more.
        assertEquals(20, list.mails.size());
        assertEquals(1, lv.getFooterViewsCount());  // a full page: more may follow
        // Selecting position 20 and reporting an idle scroll loads the next page; it brings only
        // the 21st mail, and the footer is removed.
        lv.setSelection(20);
        host.settle(100);
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.settle(600);
        assertEquals(21, list.mails.size());
        assertEquals(0, lv.getFooterViewsCount());
        // A subject no mail has gives the empty-search toast; searching 工作安排 then leaves the seed
        // mail as row 0.
        host.type("etSearchBar", "会议");
        host.tap("btSearchBar");
        assertEquals("搜索为空!", AppHost.toast());
        host.type("etSearchBar", "工作安排");
        host.tap("btSearchBar");
        swipeMenu(0, "签收");
        assertEquals("签收成功", AppHost.toast());
        assertTrue(host.show().contains("本周工作安排 | 已签收"));
        // Signing sets IsSign '1' on the server row while the mail stays unread, so it still shows
        // in the unread box.
        assertEquals("1", OaServer.str(inboxRow(SEED, ZHANG), "IsSign"));
        box(2);  // 未读邮件: signed but not read
        assertTrue(host.show().contains("本周工作安排"));
        swipeMenu(0, "删除");
        assertFalse(host.show().contains("本周工作安排"));
        // Deleting from the swipe menu removes the mailbox row on the server.
        assertNull(inboxRow(SEED, ZHANG));
    }

    @Test
    public void detailConvertsToTaskMailAndAddsReceivers() {
        host.loginToMain("zhangsan", "123456");
        mailTile();
        host.item("lv", 0);
        host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        host.tap("ivRight");
        // The mail becomes a task mail, which the task box shows at the end of the test.
        host.tap("转任务邮件");
        assertEquals("已转为任务邮件！", AppHost.toast());
        host.tap("ivRight");
        host.tap("添加收件人");
        host.type("etSearchBar", "赵六");
        host.tap("btSearchBar");
        host.item("moa_chooseperson_listview", 0);
        host.tap("navRightTextItem");
        host.settle(600);
        assertEquals("添加收件人成功！", AppHost.toast());
        // The mailbox row made for the added receiver's GUID must start with IsRead '0'.
        assertEquals("0", OaServer.str(inboxRow(SEED, "0a000000-0000-4000-8000-000000000004"), "IsRead"));
        host.back();
        box(3);  // 任务邮件
        assertTrue(host.show(), host.show().contains("任务邮件") && host.show().contains("本周工作安排"));
    }

    @Test
    public void pushOfNewMailOpensItsDetail() throws Exception {
        host.loginToMain("zhangsan", "123456");
        host.settle(1500);  // the push service connects
        JsonObject send = new JsonObject();  // 李四's client sends with notice
        send.addProperty("UserGuid", LI);
        send.addProperty("Subject", "会议通知");
        send.addProperty("ToUserGuidList", ZHANG + ";");
        send.addProperty("MailContent", "周一九点开会。");
        send.addProperty("IFNotice", "1");
        // Sent through the app's own ActionRequester as 李四 with IFNotice '1'; the test requires
        // BusinessInfo Code '1' before waiting for the push.
        assertEquals("1", ActionRequester.request(send, "Mail_Send_V6").getAsJsonObject("BusinessInfo").get("Code").getAsString());
        NotificationManager nm = (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls at most 50 times, 100 ms apart, until a notification is posted; get(0) fails if
        // none came.
        for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) host.settle(100);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新邮件", shadowOf(n).getContentTitle().toString());
        // Firing the notification's content intent must open the detail of the pushed mail.
        n.contentIntent.send();
        MOAMailDetailActivity d = host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        assertTrue(host.show().contains("会议通知"));
        assertTrue(body(d).contains("周一九点开会。"));
    }

    @Test
    public void writtenMailWithAttachmentStandsUnreadInReceiversInbox() throws Exception {
        // The attachment file is written to external storage first so the local file picker can
        // list it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "report.txt").toPath(), "周报内容".getBytes("UTF-8"));
        host.loginToMain("zhangsan", "123456");
        host.tap("navRightItem");
        host.item("gvIcon", 0);  // 写邮件
        host.waitFor(MOAMailEditActivity.class, 3000);
        // Sending with no receiver, then with no subject, each gives a validation toast and sends
        // nothing.
        host.tap("发送");
        assertEquals("请选择收件人", AppHost.toast());
        host.tap("tvTo");
        host.type("etSearchBar", "李四");
        host.tap("btSearchBar");
        host.item("moa_chooseperson_listview", 0);
        host.tap("navRightTextItem");
        host.tap("发送");
        assertEquals("请输入主题", AppHost.toast());
        host.type("etSubject", "周报");
        host.type("etContent", "本周完成了登录模块。");
        host.tap("tvAddAttach");
        host.tap("本地文件");
        host.itemWith("lv", "report.txt");
        host.tap("发送");
        host.settle(1000);
        assertEquals("发送成功", AppHost.toast());

        ActionRequester.logout(host.top());  // the program's logout, then 李四 logs in
        host.waitFor(MOALoginActivity.class, 3000);
        host.type("etLoginId", "lisi");
        host.type("etPsw", "123456");
        host.tap("btLogin");
        host.waitFor(MOAMainActivity.class, 20000);
        host.settle(1500);
        // 李四 now sees a badge of 1 for the mail 张三 just sent.
        assertTrue(host.show().contains("电子邮件 | 1"));
        mailTile();
        assertTrue(host.show(), host.show().contains("张三 | ") && host.show().contains("周报 | 未读"));
        host.itemWith("lv", "周报");
        MOAMailDetailActivity d = host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        assertTrue(body(d).contains("本周完成了登录模块。"));
        // tvTips shows 1, the attachment count.
        assertTrue(host.show().contains("tvTips [TextView] \"1\""));
        host.tap("rlBlock");
        host.waitFor(MOAAttachListActivity.class, 3000);
        host.item("lv", 0);
        host.settle(1500);
        // Opening the attachment stores it under the storage path's attach/MAIL folder with the
        // bytes written at the start.
        assertEquals("周报内容", new String(Files.readAllBytes(new File(AppUtil.getStoragePath() + "/attach/MAIL/report.txt").toPath()), "UTF-8"));
    }

    @Test
    public void replyAddressesTheSender() {
        host.loginToMain("zhangsan", "123456");
        mailTile();
        host.item("lv", 0);
        host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        host.tap("ivRight");
        host.tap("回复");
        host.waitFor(MOAMailEditActivity.class, 3000);
        // The reply prefills the subject with 回复： and the To field with the sender followed by a
        // semicolon.
        assertTrue(host.show(), host.show().contains("\"回复：本周工作安排\"") && host.show().contains("tvTo [TextView] \"李四;\""));
    }

    @Test
    public void senderSeesSignListAndRecalls() {
        host.loginToMain("lisi", "123456");
        mailTile();
        box(1);  // 发件箱
        // In 李四's sent box the seed mail names 张三 as receiver.
        assertTrue(host.show(), host.show().contains("收件人：张三"));
        swipeMenu(0, "签收信息");
        host.waitFor(MOAMailSignActivity.class, 3000);
        host.settle(500);
        assertTrue(host.show(), host.show().contains("张三  未签收"));
        // The popup is opened twice: once to select all receivers, once to recall the mail from
        // them.
        host.tap("navRightItem");
        host.item("listIcon", 0);  // 全选
        host.tap("navRightItem");
        host.item("listIcon", 1);  // 收回
        host.settle(800);
        assertEquals("收回成功!", AppHost.toast());
        host.waitFor(MOAMailListActivity.class, 3000);
        // The recall removes 张三's mailbox row for the seed mail on the server.
        assertNull(inboxRow(SEED, ZHANG));
    }

    @Test
    public void feedbackNotifiesAsTheSwitchShows() {
        host.loginToMain("zhangsan", "123456");
        mailTile();
        host.item("lv", 0);
        MOAMailDetailActivity d = host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        host.tap("ivRight");
        host.tap("反馈");
        host.waitFor(MOAFeedBackActivity.class, 3000);
        host.tap("确定");
        // Empty feedback is refused before anything is sent.
        assertEquals("反馈信息不能为空", AppHost.toast());
        host.type("etFeedback", "收到，按计划执行。");
        host.tap("确定");
        host.waitFor(MOAMailDetailActivity.class, 3000);
        host.settle(800);
        assertEquals("反馈成功！", AppHost.toast());
        // The reloaded mail body shows the new feedback text.
        assertTrue(body(d).contains("收到，按计划执行。"));
        JsonObject f = host.server.rows("mailfeedback").get(0);
        // The first mailfeedback row must have NotcieOtherUser '1', matching the notify switch as
        // the form shows it.
        assertEquals("1", OaServer.str(f, "NotcieOtherUser"));
    }
}
