/*
 * Shows a paged list of web info items for one category, with pull-to-refresh, load-more on
 * scroll, keyword search and tap-to-open detail. Every load builds a GetWebInfoViewTask from the
 * shared fields currentPageIndex, categoryGuid and keyWord. The response comes back through
 * refresh with the task id, which decides whether the parsed page replaces mDatas or is appended
 * to it. The footer load view stays attached only while the last page was full, which is how the
 * screen signals that more pages may exist.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.adapter.WebInfoListAdapter;
import com.quaralia.mobileoa.action.WebInfoDataHelper;
import com.quaralia.mobileoa.model.MOAWebInfoModel;
import com.quaralia.mobileoa.request.GetWebInfoViewTask;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MOAWebInfoListActivity extends MOABaseActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, SearchCallback, NbBarListener {
	ListFootLoadView footLoadView;
	WebInfoListAdapter mAdapter;
	List<MOAWebInfoModel> mDatas;
	/**
	 * Items per page; a total below currentPageIndex times this means the last page was partial,
	 * so no more pages exist.
	 */
	public static final int pageSize = 20;
	String keyWord = "";
	/**
	 * One-based page counter sent with every request. It is reset to 1 on refresh and search, and
	 * incremented just before a load-more request.
	 */
	int currentPageIndex = 1;
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeLayout;
	@InjectView(R.id.lv)
	ListView listView;

	/**
	 * Ids passed into each task and handed back to refresh: 1 replaces the list, 2 appends a page.
	 */
	private final int WebInfoGetViewTask_ID = 1, WebInfoGetMoreViewTask_ID = 2;
	private String categoryGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_list_layout);
		// title栏初始化
		new RootViewHelper(getRootView(), this);
		// 其他初始化
		footLoadView = new ListFootLoadView(getActivity());
		// The footer is added before the adapter is set, because older Android versions reject
		// addFooterView after setAdapter; initData removes it again until a full page arrives.
		listView.addFooterView(footLoadView);
		initEvent();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mDatas = new ArrayList<MOAWebInfoModel>();
		mAdapter = new WebInfoListAdapter(getContext(), mDatas);
		listView.setAdapter(mAdapter);
		listView.removeFooterView(footLoadView);
		// May be null if the launching intent lacks the extra; it is passed to the task unchanged.
		categoryGuid = getIntent().getStringExtra("CategoryGuid");

		showProgress();
		getWebInfoListTask(WebInfoGetViewTask_ID);
	}

	/**
	 * 初始化界面事件
	 */
	private void initEvent() {
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1 with the current keyword, so the response
				// replaces the whole list.
				currentPageIndex = 1;
				getWebInfoListTask(WebInfoGetViewTask_ID);
			}
		});
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	// ---------------------数据请求
	final void getWebInfoListTask(int call_ID) {
		GetWebInfoViewTask task = new GetWebInfoViewTask(call_ID, this);
		// The task takes the page index as text, so page 3 is sent as "3".
		task.currentPageIndex = currentPageIndex + "";
		task.categoryGuid = categoryGuid;
		task.keyWord = keyWord;
		task.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or beyond the data size belong to the footer view, which has no model
		// behind it.
		if (position >= mDatas.size()) {
			return;
		}
		Intent intent = new Intent(getContext(), MOAWebInfoDetailActivity.class);
		intent.putExtra("viewtitle", "信息详情");
		intent.putExtra("InfoGuid", mDatas.get(position).InfoGuid);
		startActivity(intent);
		// Marks the item read locally so the adapter can redraw it without fetching the list
		// again.
		mDatas.get(position).IsRead = "1";
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling stops with the last row visible and the row
		// count has reached a full set of pages. For example, page 1 with 20 items plus the footer
		// gives a count of 21, which is at least 20, so page 2 is requested. 15 items and no
		// footer gives 15, which is below 20, so nothing loads.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (view.getCount() >= currentPageIndex * 20) {
				currentPageIndex++;
				getWebInfoListTask(WebInfoGetMoreViewTask_ID);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(final int taskId, final Object obj) {
		// Every loading indicator is cleared first, whichever kind of load produced this response.
		hideProgress();
		hideLoading();
		mSwipeLayout.setRefreshing(false);
		// The list update lives in deal, which is handed to JsonResponseHandler together with the
		// raw JSON response.
		new JsonResponseHandler(MOAWebInfoListActivity.this, (JsonObject) obj, new DealCallback() {

			@Override
			public void deal() {

				switch (taskId) {
					case WebInfoGetViewTask_ID:
						mDatas.clear();
						mDatas.addAll(WebInfoDataHelper.parseWebInfoList(obj));
						// For example, page 1 returning 12 items gives 12, which is below 20, so
						// the footer goes. 20 items keeps the footer or adds it back.
						if (mDatas.size() < currentPageIndex * pageSize) {
							if (listView.getFooterViewsCount() > 0) {
								listView.removeFooterView(footLoadView);
							}
						}
						else {
							if (listView.getFooterViewsCount() < 1) {
								listView.addFooterView(footLoadView);
							}
						}
						mAdapter.notifyDataSetChanged();
						listView.setSelection(0);
						// The toast appears only for an empty keyword search, not for an empty
						// category.
						if (mDatas.size() == 0 && !"".equals(keyWord)) {
							ToastUtils.showToast(getContext(), "搜索为空!");
						}
						break;
					case WebInfoGetMoreViewTask_ID:
						List<MOAWebInfoModel> list = WebInfoDataHelper.parseWebInfoList(obj);
						mDatas.addAll(list);
						// Page 2 bringing the total to 35, which is below 40, means that page was
						// partial, so the footer is dropped. This branch never adds the footer
						// back.
						if (mDatas.size() < currentPageIndex * pageSize) {
							if (listView.getFooterViewsCount() > 0) {
								listView.removeFooterView(footLoadView);
							}
						}
						mAdapter.notifyDataSetChanged();
						break;
				}
			}
		}, null, null, null).handle();

	}

	@Override
	public void search(String text) {
		// The keyword is trimmed, so blank input becomes "" and counts as no search, both in the
		// request and for the empty-result toast.
		this.keyWord = text.trim();
		currentPageIndex = 1;
		showLoading();
		getWebInfoListTask(WebInfoGetViewTask_ID);

	}
}
