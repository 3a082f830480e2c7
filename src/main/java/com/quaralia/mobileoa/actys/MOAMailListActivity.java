/*
 * Shows one mail box at a time as a paged list, fetched by MailGetList tasks whose replies come
 * back through refresh, told apart by task id. showBox resets boxType and the list, load starts a
 * request for one page, and refresh either replaces the list (page 1) or appends to it (later
 * pages). refresh then adds or removes the list footer, and onScrollStateChanged reads that footer
 * as the "more pages exist" flag. Swipe-menu actions start delete or sign tasks, and their success
 * reloads page 1, as do search, pull-to-refresh and coming back to the screen.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.SideMenu;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MOAMailSignAction;
import com.quaralia.mobileoa.action.NetDiskAction;
import com.quaralia.mobileoa.model.MOAEmailModel;
import com.quaralia.mobileoa.request.MailDelete;
import com.quaralia.mobileoa.request.MailGetList;
import com.quaralia.mobileoa.request.MailSignMail;
import com.google.gson.JsonObject;
import com.swipemenulistview.OnMenuItemClickListener;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件列表：收件箱、发件箱、未读邮件、任务邮件（右上菜单切换），搜索、下拉刷新、滚到底加载下一页。点一行打开邮件详情
 * （MAILGUID、boxType）；左滑一行可签收收到的邮件（发件箱中为查看签收信息），或删除。回到本界面时重新载入第一页。
 */
public class MOAMailListActivity extends MOABaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SearchCallback, NbBarListener {
    /**
     * Both codes are compared with boxType and with each mail's own BoxType to pick sent-box
     * behaviour.
     */
    static final String INBOX = "100000", SENT = "100001";
    /** MailGetList 的 boxType：收件箱、发件箱、未读（方法名）、任务邮件 */
    static final String[] BOXES = {INBOX, SENT, "Mail_GetUnreadList_V6", "1"};
    static final String[] BOX_NAMES = {"收件箱", "发件箱", "未读邮件", "任务邮件"};
    /**
     * The task ids let refresh tell replies apart. PAGE_SIZE is never sent with a request; a reply
     * holding fewer mails than it is taken as the last page.
     */
    static final int LIST_TASK = 1, MORE_TASK = 2, DELETE_TASK = 3, SIGN_TASK = 4, PAGE_SIZE = 20;

    /**
     * keyWord is not reset by showBox, so a search stays in force across box switches and reloads
     * until a new search replaces it.
     */
    String boxType = INBOX, keyWord = "";
    int pageIndex = 1;
    /**
     * The adapter reads this list directly, and the positions given to the swipe and click
     * handlers index into it.
     */
    final List<MOAEmailModel> mails = new ArrayList<MOAEmailModel>();
    SwipeRefreshLayout swipeLayout;
    SwipeMenuListView listView;
    ListFootLoadView footView;
    MailAdapter adapter = new MailAdapter();
    /**
     * The side menu is built on the first tap of the right nav icon and reused after that.
     */
    SideMenu boxMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_list_layout);
        new RootViewHelper(getRootView(), this);
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (SwipeMenuListView) findViewById(R.id.lv);
        footView = new ListFootLoadView(getActivity());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1; refresh turns the spinner off when the reply
                // arrives.
                load(1);
            }
        });
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The first item's title is taken from boxType at the moment the menu is created,
                // so it follows the box being shown.
                menu.addMenuItem(menuItem(SENT.equals(boxType) ? "签收信息" : "签收", Color.rgb(0x3a, 0x8e, 0xe6)));
                menu.addMenuItem(menuItem("删除", Color.rgb(249, 63, 37)));
            }
        });
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 1 is the second item added by the creator, delete; index 0 is the sign
                // item.
                MOAEmailModel mail = mails.get(position);
                if (index == 1) {
                    MailDelete task = new MailDelete(DELETE_TASK, MOAMailListActivity.this);
                    task.mailGuidList = mail.MailGuid;
                    showLoading();
                    task.start();
                } else if (SENT.equals(mail.BoxType)) {
                    Intent intent = new Intent(getContext(), MOAMailSignActivity.class);
                    intent.putExtra("MailGuid", mail.MailGuid);
                    startActivity(intent);
                } else {
                    MailSignMail task = new MailSignMail(SIGN_TASK, MOAMailListActivity.this);
                    task.mailGuidList = mail.MailGuid;
                    showLoading();
                    task.start();
                }
            }
        });
        listView.setSwipeRefreshLayout(swipeLayout);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // The screen opens on the inbox, index 0.
        showBox(0);
    }

    SwipeMenuItem menuItem(String title, int color) {
        SwipeMenuItem item = new SwipeMenuItem(getActivity().getApplicationContext());
        item.setBackground(new ColorDrawable(color));
        // A width of 80 dp is converted to pixels, so the button width follows screen density.
        item.setWidth(NetDiskAction.dpToPx(80, getActivity()));
        item.setTitle(title);
        item.setTitleSize(16);
        item.setTitleColor(Color.WHITE);
        return item;
    }

    /** 切换邮箱：标题为邮箱名，列表（连同各行的左滑菜单）重建后载入第一页。 */
    void showBox(int index) {
        boxType = BOXES[index];
        getNbBar().setNBTitle(BOX_NAMES[index]);
        mails.clear();
        // On older Android versions a footer must be present before setAdapter, so that the
        // ListView can take footers later. Adding it and then removing it right away keeps later
        // addFooterView calls in refresh working, and shows no footer until a full first page
        // arrives.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footView);
        }
        listView.setAdapter(adapter);
        listView.removeFooterView(footView);
        // This progress view is hidden again in refresh.
        showProgress();
        load(1);
    }

    void load(int page) {
        pageIndex = page;
        // Page 1 runs as LIST_TASK, which replaces the list; any other page runs as MORE_TASK,
        // which appends.
        MailGetList task = new MailGetList(page == 1 ? LIST_TASK : MORE_TASK, this);
        task.boxType = boxType;
        task.keyWord = keyWord;
        task.currentPageIndex = String.valueOf(page);
        task.start();
    }

    @Override
    public void onNBRight() {
        if (boxMenu == null) {
            // The menu is anchored to the right nav icon, and the tapped position is used directly
            // as an index into BOXES.
            boxMenu = new SideMenu(getActivity(), getNbBar().nbRight, BOX_NAMES, null, new IconClickListener() {
                @Override
                public void iconClick(int position) {
                    showBox(position);
                }
            });
        }
        boxMenu.toggle();
    }

    @Override
    public void search(String text) {
        // The trimmed text is kept for later loads; text that trims to empty clears the filter.
        keyWord = text.trim();
        showLoading();
        load(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Page 1 is reloaded whenever the user comes back from another screen, so the list shows
        // the state after a detail view, sign or delete.
        load(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position mails.size() is the footer row, so a tap on it is ignored.
        if (position >= mails.size()) {
            return;
        }
        MOAEmailModel mail = mails.get(position);
        Intent intent = new Intent(getContext(), MOAMailDetailActivity.class);
        intent.putExtra("MAILGUID", mail.MailGuid);
        intent.putExtra("boxType", mail.BoxType);
        startActivity(intent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 最后一页未满一页时已去掉页脚，不再请求
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && listView.getFooterViewsCount() > 0) {
            // The next page number comes from the number of mails already loaded: with 40 mails,
            // 40 / 20 + 1 = 3.
            load(mails.size() / PAGE_SIZE + 1);
        }
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        // Every loading indicator is cleared first, whichever task replied.
        hideProgress();
        hideLoading();
        swipeLayout.setRefreshing(false);
        new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {
            @Override
            public void deal() {
                // Delete and sign replies carry no list; reloading page 1 brings the list up to
                // date.
                if (taskId == DELETE_TASK || taskId == SIGN_TASK) {
                    ToastUtils.showToast(getContext(), taskId == DELETE_TASK ? "删除成功" : "签收成功");
                    load(1);
                    return;
                }
                List<MOAEmailModel> page = MOAMailSignAction.parseMailList(obj);
                // Only a first-page reply clears the list; a MORE_TASK reply is appended to what
                // is there.
                if (taskId == LIST_TASK) {
                    mails.clear();
                }
                mails.addAll(page);
                // A short page, such as 7 of 20, removes the footer so scrolling stops asking for
                // pages. A full page puts the footer back, and the count check keeps it from being
                // added twice.
                if (page.size() < PAGE_SIZE) {
                    listView.removeFooterView(footView);
                } else if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footView);
                }
                adapter.notifyDataSetChanged();
                // The "search is empty" toast shows only while a keyword is set.
                if (mails.isEmpty() && keyWord.length() > 0) {
                    ToastUtils.showToast(getContext(), "搜索为空!");
                }
            }
        }, null, null, null).handle();
    }

    /**
     * getCount leaves out the footer row, which ListView adds on its own.
     */
    class MailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mails.size();
        }

        @Override
        public Object getItem(int position) {
            return mails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.moa_email_adapter, parent, false);
            }
            MOAEmailModel mail = mails.get(position);
            // Sent mails always count as read; other mails are read only when IsRead is "1".
            boolean sent = SENT.equals(mail.BoxType), read = sent || "1".equals(mail.IsRead);
            ((TextView) v.findViewById(R.id.tvMailName)).setText(sent ? "收件人：" + mail.ToUserDispNameList : mail.FROMDISPNAME);
            ((TextView) v.findViewById(R.id.tvMailTime)).setText(mail.SENDTIME);
            TextView title = (TextView) v.findViewById(R.id.tvMailTitle);
            title.setText(mail.Subject);
            title.setTextColor(read ? Color.GRAY : Color.rgb(0x33, 0x33, 0x33));
            ((TextView) v.findViewById(R.id.tvMailState)).setText(!sent && "1".equals(mail.IsSign) ? "已签收" : !read ? "未读" : "");
            return v;
        }
    }
}
