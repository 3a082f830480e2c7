/*
 * Robolectric tests of the favourites screens against the stub server. They cover the category
 * list, one category's favourites, the create/edit form, and the collect icon on a mail's detail
 * screen. Results are checked both in host.show() and in the server's favcategory and favorite
 * rows, which fav looks up by RelationGuid. swipeMenu reaches a row's swipe actions by building
 * the row through the adapter, so no swipe gesture is needed. The mail test also reuses the
 * category list in pick mode, where tapping a category files the mail and returns to the detail
 * screen.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quaralia.frame.xtcs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import stubserver.OaServer;

/** Favourite categories, create/edit, favourites of a category, and a mail's collect/uncollect. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    /**
     * WORK and STUDY are CategoryGuid values of seeded categories; MAIL is the RelationGuid of the
     * seeded favourite pointing at the first mail, which is filed under WORK.
     */
    static final String WORK = "0f100000-0000-4000-8000-000000000001", STUDY = "0f100000-0000-4000-8000-000000000002",
            MAIL = "0d000000-0000-4000-8000-000000000001";
    AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The grid's 我的收藏 tile. */
    void tile() {
        host.itemWith("gv", "我的收藏");
        host.waitFor(MOACollectionActivity.class, 5000);
        host.settle(500);
    }

    /** Taps item n of a row's swipe menu (the row holds the content, then the menu's items). */
    void swipeMenu(int position, int n) {
        ListView lv = (ListView) host.find("lvCollection");
        ViewGroup row = (ViewGroup) lv.getAdapter().getView(position, null, lv);
        ((ViewGroup) row.getChildAt(1)).getChildAt(n).performClick();
        host.settle(600);
    }

    JsonObject fav(String relation) {
        // This returns null once the row is gone, which the tests use to assert deletions.
        return host.server.find("favorite", "RelationGuid", relation);
    }

    @Test
    public void f1f3_tileListsOwnCategoriesThenFavouritesOpenAndDelete() {
        tile();
        String s = host.show();
        assertTrue(s, s.contains("工作资料 | 常用工作邮件") && s.contains("学习资料") && !s.contains("默认收藏夹"));  // 李四's
        host.item("lvCollection", 0);
        host.waitFor(MOACollectFavActivity.class, 3000);
        host.settle(500);
        assertTrue(host.show(), host.show().contains("#0 | 邮件 | 本周工作安排") && host.show().contains("#1 | 资讯 | 关于五一假期安排的通知"));
        host.item("lvCollection", 0);
        host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        assertTrue(host.show().contains("mail_detail_MailTitle [TextView] \"本周工作安排\""));
        host.back();
        host.waitFor(MOACollectFavActivity.class, 3000);
        swipeMenu(0, 0);
        assertFalse(host.show().contains("本周工作安排"));
        // Deleting through the swipe menu also removes the server row.
        assertNull(fav(MAIL));
    }

    @Test
    public void createdAndEditedCategoryShowsInListAndServerAndDeletes() {
        tile();
        host.tap("navRightItem");
        host.waitFor(MOACollectCreateCategoryActivity.class, 3000);
        // An empty name is refused with a toast and nothing is saved.
        host.tap("保存");
        assertEquals("文件夹名称不能为空", AppHost.toast());
        host.type("et_folder_name", "会议纪要");
        host.type("et_folder_des", "各部门会议");
        host.tap("保存");
        host.waitFor(MOACollectionActivity.class, 3000);
        host.settle(500);
        assertTrue(host.show(), host.show().contains("#2 | 会议纪要 | 各部门会议"));
        assertEquals("各部门会议", OaServer.str(host.server.find("favcategory", "CateGoryName", "会议纪要"), "CategoryDes"));
        swipeMenu(2, 0);  // 修改
        host.waitFor(MOACollectCreateCategoryActivity.class, 3000);
        assertTrue(host.show().contains("et_folder_name [EditText] \"会议纪要\""));
        host.type("et_folder_name", "周例会");
        host.tap("保存");
        assertEquals("修改完成", AppHost.toast());
        host.waitFor(MOACollectionActivity.class, 3000);
        host.settle(500);
        assertTrue(host.show(), host.show().contains("#2 | 周例会 | 各部门会议"));
        // Editing renames the existing category instead of adding a second one.
        assertNull(host.server.find("favcategory", "CateGoryName", "会议纪要"));
        swipeMenu(0, 1);  // delete 工作资料 with its favourites
        assertEquals("删除成功", AppHost.toast());
        assertFalse(host.show().contains("工作资料"));
        assertNull(host.server.find("favcategory", "CateGoryGuid", WORK));
        // MAIL's favourite was in WORK, so deleting the category removed it too.
        assertNull(fav(MAIL));
    }

    @Test
    public void fullPageLoadsTheNextOnScroll() {
        // Twenty-one copies of the MAIL favourite are put in STUDY, each with its own RelationGuid
        // and a time from 10:01 to 10:21; with 20 rows per page they make one full page plus one
        // row.
        for (int i = 1; i <= 21; i++) {
            JsonObject f = fav(MAIL).deepCopy();
            f.addProperty("CategoryGuid", STUDY);
            f.addProperty("RelationGuid", "r" + i);
            f.addProperty("FavName", "资料" + i);
            f.addProperty("FavDate", String.format("2024-06-01 10:%02d:00", i));
            host.server.rows("favorite").add(f);
        }
        tile();
        host.item("lvCollection", 1);
        MOACollectFavActivity list = host.waitFor(MOACollectFavActivity.class, 3000);
        host.settle(500);
        ListView lv = (ListView) host.find("lvCollection");
        assertEquals(20, list.favLst.size());
        // A full first page keeps the load-more footer.
        assertEquals(1, lv.getFooterViewsCount());
        lv.setSelection(20);
        host.settle(100);
        // The scroll listener is called directly with the idle state after selecting the last row,
        // which requests the next page.
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.settle(600);
        assertEquals(21, list.favLst.size());
        // The list is newest first, so 资料1 (10:01) is last, at index 20.
        assertEquals("资料1", list.favLst.get(20).FavName);  // oldest last
        // The footer goes once a page comes back short.
        assertEquals(0, lv.getFooterViewsCount());
    }

    /** The collected mail's icon uncollects after a confirm; collecting again picks a category (pick mode). */
    @Test
    public void mailDetailUncollectsAndCollectsIntoAPickedCategory() {
        host.itemWith("gv", "电子邮件");
        host.waitFor(MOAMailListActivity.class, 5000);
        host.settle(500);
        host.item("lv", 0);
        MOAMailDetailActivity d = host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        // The icon state is read from the ImageView tag, which holds the drawable id.
        assertEquals(R.drawable.moa_email_collected_btn, d.ivCollect.getTag());
        host.tap("ivMiddle");
        host.tap("确定");
        host.settle(500);
        assertEquals("已取消收藏！", AppHost.toast());
        assertNull(fav(MAIL));
        assertEquals(R.drawable.moa_email_collect_btn, d.ivCollect.getTag());
        host.tap("ivMiddle");
        host.waitFor(MOACollectionActivity.class, 3000);
        host.settle(500);
        // In pick mode, tapping 学习资料 files the mail there and returns to the detail screen.
        host.item("lvCollection", 1);  // 学习资料
        host.waitFor(MOAMailDetailActivity.class, 3000);
        assertEquals("收藏成功！", AppHost.toast());
        assertEquals(R.drawable.moa_email_collected_btn, d.ivCollect.getTag());
        JsonObject f = fav(MAIL);
        assertEquals(STUDY, OaServer.str(f, "CategoryGuid"));
        assertEquals("本周工作安排", OaServer.str(f, "FavName"));
        assertEquals("1", OaServer.str(f, "FavType"));
    }
}
