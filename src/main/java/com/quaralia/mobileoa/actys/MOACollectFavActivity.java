/*
 * Shows the favourites of one category, passed in as the "guid" extra, as a paged, searchable list
 * with pull-to-refresh, swipe-to-delete and tap-to-open. Every load goes through getFavLst, which
 * sends the category, PageIndex, PageSize and keyword to MOACollectionAction. Results come back
 * through refresh, which rebuilds or extends favLst, the list the adapter shares. Pull-to-refresh,
 * search and a finished delete reset PageIndex to 1 so the next result replaces the list, while
 * scrolling to the end computes the next page and appends. The footer view doubles as the
 * more-pages flag: it is attached only while the last page came back full.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MOACollectionAction;
import com.quaralia.mobileoa.action.NetDiskAction;
import com.quaralia.mobileoa.adapter.MOAFavAdapter;
import com.quaralia.mobileoa.model.MOAFavMoedl;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;
import com.swipemenulistview.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MOACollectFavActivity extends MOABaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SearchCallback, NbBarListener {

    @InjectView(R.id.lvCollection)
    SwipeMenuListView mlistview;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mswiprefresh;
    MOACollectionAction moaCollectionAction;
    MOAFavAdapter madapter;
    /**
     * An empty string means no filter. A non-empty value also enables the empty-result toast in
     * refresh.
     */
    String SerachKeyWord = "";

    /**
     * One-based page for the next request. refresh clears favLst only when this is 1, so it must
     * be set before getFavLst is called.
     */
    public int PageIndex = 1;
    public final int PageSize = 20;
    ListFootLoadView footLoadView;
    /**
     * Taken from the launching intent; getStringExtra yields null when the extra is missing.
     */
    String currentCategoryGuid = "";

    /**
     * Only sends the request and changes no state, so callers set PageIndex and the keyword first.
     */
    public void getFavLst()
    {
        moaCollectionAction.loadFavList(currentCategoryGuid, PageIndex, PageSize, SerachKeyWord);
    }

    /**
     * Shared with madapter and only mutated in place, never reassigned, so notifyDataSetChanged is
     * enough for the adapter to see new rows.
     */
    List<MOAFavMoedl> favLst = new ArrayList<MOAFavMoedl>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setLayout(R.layout.moa_collect_favlist_layout);
        new RootViewHelper(this.getRootView(), this);
        currentCategoryGuid = this.getIntent().getStringExtra("guid");
        moaCollectionAction = new MOACollectionAction(this);

        madapter = new MOAFavAdapter(this.getActivity(), favLst);

        mswiprefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page so the coming result replaces the list instead of
                // appending to it.
                PageIndex = 1;
                getFavLst();
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets one red delete action, 90 dp wide. As the only item it has index 0,
            // which the click listener matches.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth(NetDiskAction.dpToPx(90, getActivity()));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mlistview.setMenuCreator(creator);
        mlistview.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        moaCollectionAction.deleteFav(favLst.get(position).RelationGuid);
                        break;
                }
            }
        });

        // The footer is added before setAdapter and removed right after, so the ListView wraps the
        // adapter in a footer-aware wrapper. On older Android versions, addFooterView after
        // setAdapter would otherwise not take effect, and refresh re-adds the footer when a full
        // page arrives.
        footLoadView = new ListFootLoadView(this.getActivity());
        mlistview.addFooterView(footLoadView);
        mlistview.setOnScrollListener(this);
        mlistview.setOnItemClickListener(this);
        mlistview.setAdapter(madapter);
        mlistview.removeFooterView(footLoadView);

        // Matched by hideLoading at the start of refresh.
        this.showLoading();
        getFavLst();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // A tap on the footer row reports a position equal to favLst.size(), and this guard
        // ignores it.
        if (arg2 >= this.favLst.size()) {
            return;
        }
        MOAFavMoedl fav = this.favLst.get(arg2);
        Intent intent = new Intent();
        // FavType "1" opens the mail detail with RelationGuid as MAILGUID, and "2" opens the web
        // info detail with it as InfoGuid.
        if (fav.FavType.equals("1"))
        {
            intent.setClass(getActivity(), MOAMailDetailActivity.class);
            intent.putExtra("MAILGUID", fav.RelationGuid);
        }
        else if (fav.FavType.equals("2"))
        {
            intent.setClass(getActivity(), MOAWebInfoDetailActivity.class);
            intent.putExtra("InfoGuid", fav.RelationGuid);

        }
        startActivity(intent);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops with the last row, which is the footer itself, in
        // view, and only while the footer is attached, meaning the previous page was full.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && mlistview.getFooterViewsCount() > 0) {
            // Derived from what is already loaded. With 40 items and PageSize 20, 40 / 20 + 1 = 3.
            this.PageIndex = this.favLst.size() / PageSize + 1;
            getFavLst();
        }
    }

    @Override
    public void refresh(int what, final Object data) {
        // Runs for every result code, so the loading indicator from onCreate or search always
        // ends.
        this.hideLoading();
        if (what == 1) {
            // Stopped before parsing, so the pull-to-refresh spinner ends even if handling the
            // response fails.
            mswiprefresh.setRefreshing(false);
            JsonResponseHandler handler = new JsonResponseHandler(this, (JsonObject) data, new DealCallback() {
                @Override
                public void deal() {
                    List<MOAFavMoedl> lst = moaCollectionAction.parseFavList((JsonObject) data);
                    // Page 1 replaces the list, and later pages append to it.
                    if (PageIndex == 1)
                    {
                        favLst.clear();
                    }
                    // The toast shows only when a search, not a plain load, returns zero rows.
                    if (lst.size() == 0 && !SerachKeyWord.equals(""))
                    {
                        ToastUtils.showToast(getActivity(), "搜索为空");
                    }
                    for (MOAFavMoedl fav : lst)
                    {
                        favLst.add(fav);
                    }

                    // A short page, such as 7 rows of 20, means no more data, so the footer goes
                    // and scroll-loading stops. A full page re-attaches the footer, and the count
                    // checks keep it from being added twice.
                    if (lst.size() < PageSize) {
                        if (mlistview.getFooterViewsCount() == 1)
                            mlistview.removeFooterView(footLoadView);
                    } else {
                        if (mlistview.getFooterViewsCount() < 1)
                            mlistview.addFooterView(footLoadView);
                    }
                    madapter.notifyDataSetChanged();
                }
            }, null, null, null);
            handler.handle();
        } else if (what == 6) {
            JsonResponseHandler handler = new JsonResponseHandler(this, (JsonObject) data, new DealCallback() {
                @Override
                public void deal() {
                    // After this result, the list is reloaded from page 1 so it reflects the
                    // server state.
                    PageIndex = 1;
                    getFavLst();
                }
            }, null, null, null);

            handler.handle();

        }
    }

    @Override
    public void search(String str) {
        // Any new keyword, including an empty one, restarts at page 1 with the loading indicator
        // shown.
        this.SerachKeyWord = str;
        this.PageIndex = 1;
        this.showLoading();
        getFavLst();
    }
}
