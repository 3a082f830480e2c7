/*
 * Drives the web-info (信息发布) screens end to end under Robolectric through AppHost, checking both
 * what the screen shows and the rows on the OaServer that AppHost started. open walks from the
 * main grid tile through one or more category screens to a list. detail opens a row and waits for
 * the detail screen. body reads the HTML last handed to the detail WebView. Each test builds a new
 * AppHost in start and stops it in stop.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import stubserver.OaServer;

/** Web info categories, list (search, paging, read mark), detail (font size, link page, attachments, feedback, collect). */
@RunWith(RobolectricTestRunner.class)
public class WebInfoTest {
    /**
     * ZHANG is the UserGuid the feedback row must carry after zhangsan submits. MEETING is the
     * RelationGuid looked up in the favorite table after the first 要闻 item is collected.
     */
    static final String ZHANG = "0a000000-0000-4000-8000-000000000001", MEETING = "0a200000-0000-4000-8000-000000000002";
    AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The 信息发布 tile, then the categories along path (a parent opens its sub-categories, a leaf its list). */
    MOAWebInfoListActivity open(String... path) {
        host.loginToMain("zhangsan", "123456");
        host.itemWith("gv", "信息发布");
        // Each step waits for a category screen before tapping, because a parent category opens
        // another MOAWebInfoCategoryActivity and only the last name leads to the list.
        for (String c : path) {
            host.waitFor(MOAWebInfoCategoryActivity.class, 5000);
            // Settling lets the category rows load before itemWith searches them; itemWith throws
            // if no row holds the name yet.
            host.settle(500);
            host.itemWith("lv", c);
        }
        MOAWebInfoListActivity list = host.waitFor(MOAWebInfoListActivity.class, 5000);
        host.settle(500);
        return list;
    }

    /**
     * Taps the row by position, then gives the detail 800 ms so its WebView has been given the
     * body before callers read it.
     */
    MOAWebInfoDetailActivity detail(int row) {
        host.item("lv", row);
        MOAWebInfoDetailActivity d = host.waitFor(MOAWebInfoDetailActivity.class, 5000);
        host.settle(800);
        return d;
    }

    /**
     * Only works after the detail loaded HTML data with a base URL; a detail that loaded a plain
     * URL has no such data to read.
     */
    static String body(MOAWebInfoDetailActivity d) {
        return shadowOf((WebView) d.findViewById(com.quaralia.frame.xtcs.R.id.mail_detail_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void categoryListsItsItemsAndOpeningMarksRead() throws Exception {
        MOAWebInfoListActivity list = open("通知公告");
        // A list row prints title, department and date joined by " | ", as AppHost.rowText builds
        // it; items of other categories must not show.
        assertTrue(host.show(), host.show().contains("关于五一假期安排的通知 | 办公室 | 2024-04-25"));
        assertFalse(host.show().contains("公司召开年度工作会议"));
        // IsRead is the string "0" before the item is opened and "1" after coming back from its
        // detail.
        assertEquals("0", list.mDatas.get(0).IsRead);
        detail(0);
        host.back();
        assertEquals("1", list.mDatas.get(0).IsRead);
        // Resetting the local flag and then pulling to refresh shows that the "1" comes back with
        // the reloaded data rather than surviving in memory.
        list.mDatas.get(0).IsRead = "0";
        host.pull("swipeRefreshLayout");
        host.settle(500);
        assertEquals("1", list.mDatas.get(0).IsRead);  // the server keeps the read mark
    }

    @Test
    public void detailShowsBodyChangesFontTakesFeedbackAndIsCollected() {
        open("公司新闻", "要闻");
        MOAWebInfoDetailActivity d = detail(0);
        // The body starts with the normal stylesheet; navRightItem switches it to the big one,
        // which must still be there after the feedback reload below.
        assertTrue(body(d).contains("部署了本年度重点任务") && body(d).contains("css/webinfo.css"));
        host.tap("navRightItem");
        assertTrue(body(d).contains("css/webinfo_big.css"));
        // The attachment block opens the attachment list, which must hold meeting.txt.
        host.tap("rlBlock");
        host.waitFor(MOAAttachListActivity.class, 3000);
        assertTrue(host.show().contains("meeting.txt"));
        host.back();
        host.tap("ivRight");
        host.waitFor(MOAFeedBackActivity.class, 3000);
        host.type("etFeedback", "会议精神已传达。");
        host.tap("确定");
        // After 确定 the feedback screen finishes and the detail reloads, so its body holds the new
        // text and the poster's name.
        host.waitFor(MOAWebInfoDetailActivity.class, 3000);
        host.settle(800);
        assertEquals("反馈成功！", AppHost.toast());
        assertTrue(body(d).contains("会议精神已传达。") && body(d).contains("张三") && body(d).contains("webinfo_big.css"));
        JsonObject f = host.server.rows("newsfeedback").get(0);
        assertEquals(ZHANG, OaServer.str(f, "UserGuid"));
        // ivMiddle opens the collection picker; choosing 学习资料 returns to the detail and must leave
        // a favorite row for MEETING whose FavType is "2".
        host.tap("ivMiddle");
        host.waitFor(MOACollectionActivity.class, 3000);
        host.settle(500);
        host.itemWith("lvCollection", "学习资料");
        host.waitFor(MOAWebInfoDetailActivity.class, 3000);
        host.settle(500);
        assertEquals("收藏成功！", AppHost.toast());
        assertEquals("2", OaServer.str(host.server.find("favorite", "RelationGuid", MEETING), "FavType"));
    }

    @Test
    public void parentCategoryOpensItsChildrenAndLinkItemShowsThePage() {
        host.loginToMain("zhangsan", "123456");
        host.itemWith("gv", "信息发布");
        host.waitFor(MOAWebInfoCategoryActivity.class, 5000);
        host.settle(500);
        host.itemWith("lv", "公司新闻");
        host.waitFor(MOAWebInfoCategoryActivity.class, 3000);
        host.settle(300);
        // The child screen must list exactly 要闻 and 部门动态, and none of the top-level categories.
        assertTrue(host.show(), host.show().contains("#0 | 要闻\n") && host.show().contains("#1 | 部门动态\n") && !host.show().contains("通知公告"));
        host.itemWith("lv", "部门动态");
        host.waitFor(MOAWebInfoListActivity.class, 3000);
        host.settle(500);
        // The leaf 部门动态 holds one item, a link whose detail loads a page URL from the server
        // instead of HTML, with the feedback button disabled.
        assertEquals(1, ((ListView) host.find("lv")).getAdapter().getCount());
        MOAWebInfoDetailActivity d = detail(0);
        assertEquals(host.server.baseUrl() + "/page.html", shadowOf((WebView) host.find("mail_detail_webview")).getLastLoadedUrl());
        assertFalse(d.ivFeedBack.isEnabled());
    }

    @Test
    public void listPagesAndSearches() {
        for (int i = 1; i <= 20; i++) {  // 21 items in 通知公告: a full page and one more
            // Each copy is a deep copy of one seeded row with a new InfoGuid and title, so the
            // category ends up with 21 items.
            JsonObject n = host.server.find("news", "InfoGuid", "0a200000-0000-4000-8000-000000000001").deepCopy();
            n.addProperty("InfoGuid", "n" + i);
            n.addProperty("Title", "通知" + i);
            host.server.rows("news").add(n);
        }
        MOAWebInfoListActivity list = open("通知公告");
        ListView lv = (ListView) host.find("lv");
        // The first page holds 20 items, and the footer view stays while more may follow.
        assertEquals(20, list.mDatas.size());
        assertEquals(1, lv.getFooterViewsCount());
        // Selecting row 20 and reporting an idle scroll state runs the list's own scroll handler,
        // which fetches the next page; the single extra item makes 21, and the footer is then
        // removed.
        lv.setSelection(20);
        host.settle(100);
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.settle(600);
        assertEquals(21, list.mDatas.size());
        assertEquals(0, lv.getFooterViewsCount());
        // 五一 narrows the list to one item; 会议 matches nothing here and leaves the 搜索为空! toast.
        host.type("etSearchBar", "五一");
        host.tap("btSearchBar");
        host.settle(500);
        assertEquals(1, list.mDatas.size());
        host.type("etSearchBar", "会议");
        host.tap("btSearchBar");
        host.settle(500);
        assertEquals("搜索为空!", AppHost.toast());
    }
}
