/*
 * Base screen for paged lists, with pull-to-refresh, load-more on scroll, search and swipe menus
 * on rows. Subclasses supply the adapter in initAdapter and fetch pages in getData using
 * currentPageIndex, pageSize and keyWord. They must also call setModel before the first result
 * arrives. Each reload path sets currentPageIndex and isRefresh before calling getData, while
 * initData relies on the defaults of page 1 and refresh. Results come back through refresh, which
 * hands dataList, the paging state and the list views to ActionRequester.handleListResult.
 */
package com.quaralia.frame.actys.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.InjectView;

import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.swipemenulistview.SwipeMenuListView;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动删除Activity
 */
public abstract class FrmListActivity extends MOABaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SearchCallback, RefreshCallback {

    @InjectView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeLayout;
    private Class modelClass = null;
    public List dataList = new ArrayList();
    public BaseAdapter adapter;
    public final int pageSize = 20;
    public int currentPageIndex = 1;
    public String keyWord = "";
    /**
     * Set to true when the pending result replaces the list (first load, pull-to-refresh, search)
     * and to false when it appends the next page.
     */
    public boolean isRefresh = true;
    public ListFootLoadView footLoadView;
    public RootViewHelper searchBar;
    @InjectView(R.id.lv)
    public SwipeMenuListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initAdapter must run before initView, which throws on a null adapter; initData runs
        // last, so loading starts only after the listeners are attached.
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_list_layout);
        initAdapter();
        initView();
        initEvent();
        initData();
    }

    public abstract void initAdapter();

    public void initView() {
        searchBar = new RootViewHelper(this.getRootView(), this);
        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter and removed right after, so the list wraps the
        // adapter in a footer-capable form and the footer can be added again later; older Android
        // versions reject footer additions made only after setAdapter.
        listView.addFooterView(footLoadView);

        if (adapter == null) {
            throw new NullPointerException("modelClass未初始化");
        }
        listView.setAdapter(adapter);
        listView.removeFooterView(footLoadView);
        setSwipeMenu();
    }

    public void initEvent() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPageIndex = 1;
                isRefresh = true;
                getData();
            }
        });
        listView.setSwipeRefreshLayout(mSwipeLayout);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                menuClik(position, menu, index);
            }
        });
    }

    public void initData() {
        showLoading();
        getData();
    }

    public abstract void getData();

    private void setSwipeMenu() {
        creator = new com.swipemenulistview.SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
    }

    public void createMenu(SwipeMenu menu) {
        listView.setSwipeEnable(true);
    }

    public com.swipemenulistview.SwipeMenuCreator creator;

    // 滑动菜单点击事件
    public void menuClik(int position, SwipeMenu menu, int index) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClick(parent, view, position);
    }

    public void itemClick(AdapterView<?> parent, View view, int position) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断是否滚动到底部
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Loads the next page only when the last row is visible and the list holds at least
            // currentPageIndex full pages. For example, on page 1 with pageSize 20, a list of 20
            // rows requests page 2, while 15 rows mean the last page was short and nothing more is
            // fetched.
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && view.getCount() >= currentPageIndex * pageSize ) {
                currentPageIndex++;
                isRefresh = false;
                getData();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void refresh(Object result) {
        hideLoading();
        mSwipeLayout.setRefreshing(false);
        // Runs even for error results, so a missing setModel call fails at the first response,
        // after the loading indicators have been cleared.
        if (modelClass == null) {
            throw new NullPointerException("modelClass未初始化，请调用setModel()初始化");
        }

        // A result rejected by checkResult stops here and leaves dataList as it was.
        if (!ActionRequester.checkResult(result, true, getActivity())) {
            return;
        }
        ActionRequester.handleListResult(getActivity(), isRefresh, dataList, result, modelClass, keyWord, pageSize,
                currentPageIndex, listView, footLoadView, adapter);

    }

    @Override
    public void search(String text) {
        // text must not be null because it is trimmed; a new search always restarts at page 1 and
        // replaces the list.
        keyWord = text.trim();
        currentPageIndex = 1;
        isRefresh = true;
        showLoading();
        getData();
    }

    public void hideSearch() {
        keyWord = null;
        searchBar.hide();
    }

    public void setModel(Class modelClass) {
        this.modelClass = modelClass;
    }
}
