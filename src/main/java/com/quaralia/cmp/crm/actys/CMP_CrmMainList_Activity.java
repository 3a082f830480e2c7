/*
 * Shows one paged, searchable list that switches between three segments, all sharing one ListView,
 * one adapter and the data list mData. onCreate builds the nav bar button, the segment control and
 * the load-more footer, wires the listeners, then loads page 1. getData starts the loader for the
 * current whichSegAction with the keyword, page size and page index. The reply reaches refresh,
 * which parses that segment's JSON array, then replaces or appends to mData depending on isGetMore
 * and shows or hides the footer. Switching segment, searching and pull-to-refresh all reset index
 * to 1 before reloading.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.cmp.crm.task.ContactListTask;
import com.quaralia.cmp.crm.task.CrmActionLoader;
import com.quaralia.cmp.crm.task.CrmCustomerLoader;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.tripplan.data.CodeDataRegistry;
import com.quaralia.cmp.tripplan.data.CodeDataSource;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CMP_CrmMainList_Activity extends MOABaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SearchCallback,
		SegActionListener, RefreshCallback {

	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeLayout;
	@InjectView(R.id.lv)
	ListView listView;
	/**
	 * Read directly by CrmMainListAdapter for its count and rows, so every change must be followed
	 * by notifyDataSetChanged.
	 */
	List<CrmInfoModel> mData = new ArrayList<CrmInfoModel>();

	private CrmMainListAdapter adapter = new CrmMainListAdapter(this);

	/**
	 * 1-based page number sent with each request; index times pagesize is the row count a run of
	 * full pages would hold.
	 */
	int index = 1;
	private int pagesize = 20;
	int whichSegAction = 0;
	private ListFootLoadView footLoadView;
	private RootViewHelper searchBar;
	private String CusGuid = "";
	private String searchKeyWord = "";// 搜索关键字
	/**
	 * False makes the next reply replace mData; true makes it append.
	 */
	boolean isGetMore = true;// 是否为加载更多操作

	/**
	 * 数据加载结束
	 */
	private boolean finishTask(Object result2) {
		// Stops every loading indicator whatever the outcome, then returns true only for a
		// non-null reply; a null reply shows the error status and the caller skips parsing.
		boolean flag = false;
		mSwipeLayout.setRefreshing(false);
		hideProgress();
		hideLoading();
		if (result2 == null) {
			showStatus(ErrorMessages.getErrorTitle(),
					ErrorMessages.getErrorMessage());
		} else {
			flag = true;
		}
		return flag;
	}

	// 初始化数据
	private void initData() {
		CodeDataRegistry.register(new CodeDataSource(getApplicationContext()));
		listView.setAdapter(adapter);
		// The footer added in initView is taken off before the first load; updateFootView puts it
		// back once a full page has arrived.
		listView.removeFooterView(footLoadView);
		isGetMore = false;
		showProgress();
		getData();
	}

	// 事件绑定
	private void initEvent() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads page 1 and replaces the list.
				isGetMore = false;
				index = 1;
				getData();
			}
		});
	}

	// 初始化视图
	private void initView() {
		getNbBar().nbRightText.setText("新增");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		searchBar = new RootViewHelper(getRootView(), this);
		final String[] segsTitles = { "相关行动", "客户", "联系人" };
		ActionBarSeg segFooter = new ActionBarSeg(getActivity(), this,
				segsTitles, R.drawable.frm_nav_tab_bg, 0);
		getNbBar().addNBCustomView(segFooter.build());
		footLoadView = new ListFootLoadView(getActivity());
		listView.addFooterView(footLoadView);
	}

	/**
	 * 更新
	 */
	private void updateFootView() {
		// Fewer rows than index full pages means the last page came back short, so there is
		// nothing more to load: with pagesize 20 and index 2, 35 rows removes the footer and 40
		// rows keeps it.
		if (mData.size() < pagesize * index) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footLoadView);
			}
		} else {
			if (listView.getFooterViewsCount() < 1) {
				listView.addFooterView(footLoadView);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取数据
	 * */
	public void getData() {
		// Each case sends the same parameters to a different loader, with page size and index as
		// strings.
		switch (whichSegAction) {
		case 0:
			// 获取行动具体数据
			CrmActionLoader actionLoader = new CrmActionLoader();
			actionLoader.keyword = searchKeyWord;
			actionLoader.cusGuid = CusGuid;
			actionLoader.pageSize = pagesize + "";
			actionLoader.pageIndex = index + "";
			actionLoader.refreshHandler = segCallback(0);
			actionLoader.start();
			break;
		case 1:
			// 获取客户具体数据
			CrmCustomerLoader customerLoader = new CrmCustomerLoader();
			customerLoader.keyword = searchKeyWord;
			customerLoader.cusGuid = CusGuid;
			customerLoader.pageSize = pagesize + "";
			customerLoader.pageIndex = index + "";
			customerLoader.refreshHandler = segCallback(1);
			customerLoader.start();
			break;
		case 2:
			// 获取联系人具体数据
			ContactListTask contactLoader = new ContactListTask();
			contactLoader.keyword = searchKeyWord;
			contactLoader.cusGuid = CusGuid;
			contactLoader.pageSize = pagesize + "";
			contactLoader.pageIndex = index + "";
			contactLoader.refreshHandler = segCallback(2);
			contactLoader.start();
			break;
		}
	}

	/**
	 * Tags a request with the segment it was sent for and forwards the reply only while that
	 * segment is still selected, so a slow reply from a segment the user has left cannot fill the
	 * list with the wrong kind of rows.
	 */
	private RefreshCallback segCallback(final int seg) {
		return new RefreshCallback() {
			@Override
			public void refresh(Object object) {
				if (seg == whichSegAction) {
					CMP_CrmMainList_Activity.this.refresh(object);
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come before initData, because initData removes the footer view that
		// initView creates.
		setLayout(R.layout.cmp_crm_mainlist_activity);
		initView();
		initEvent();
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {// 点击条目
		// The position equal to mData.size() is the footer view, which has no model behind it.
		if (arg2 >= mData.size()) {
			return;
		}
		Intent intent = new Intent(this, CMP_CrmDetail_Activity.class);
		intent.putExtra("whichSegAction", whichSegAction);
		intent.putExtra("RowGuid", mData.get(arg2).RowGuid);
		intent.putExtra("ActionType", mData.get(arg2).ActionType);
		startActivity(intent);
	}

	@Override
	public void onNBRight() {// 右上增加按钮
		super.onNBRight();
		// Opens the add screen for whichever segment is currently selected.
		if (whichSegAction == 0) {
			startActivity(new Intent(this, CMP_CrmActionAdd_Activity.class));
		} else if (whichSegAction == 1) {
			startActivity(new Intent(this, CMP_CrmCustomerAdd_Activity.class));
		} else if (whichSegAction == 2) {
			startActivity(new Intent(this, CMP_CrmContactAdd_Activity.class));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {// 滚动加载
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Loads the next page only when scrolling stops on the last row and the list holds at
			// least index full pages; getCount includes the footer while it is shown, so at index
			// 1, 20 rows plus the footer gives 21, and page 2 is requested.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& view.getCount() >= pagesize * index) {
				isGetMore = true;
				index += 1;
				getData();
			}
		}
	}

	@Override
	public void refresh(Object object) {
		// Only replies for the segment selected now arrive here (segCallback drops the others), so
		// the JSON key chosen by whichSegAction matches the reply.
		if (finishTask(object)) {
			String result = object.toString();
			if (AdapterFactory.isSuccess(result)) {// 请求数据成功
				String jsonResult = "";
				// Each segment's rows sit under a different key in the JSON reply.
				switch (whichSegAction) {
				case 0:
					jsonResult = JsonUtil.getString(result, "DtAction");
					break;
				case 1:
					jsonResult = JsonUtil.getString(result, "dtCustomer");
					break;
				case 2:
					jsonResult = JsonUtil.getString(result, "DtContact");
					break;
				}
				List<CrmInfoModel> adapterData = JsonListParser.parseList(
						jsonResult, CrmInfoModel.class);
				// 重置data
				if (adapterData == null) {
					adapterData = new ArrayList<CrmInfoModel>();
				}
				if (!isGetMore) {
					mData.clear();
				}
				mData.addAll(adapterData);
				updateFootView();
			}
		}
	}

	@Override
	public void search(String searchCondition) {// 搜索查询
		// Restarts from page 1 with the new keyword. The list is cleared before the reply arrives,
		// so the rows land in an empty list whether isGetMore is set or not.
		index = 1;
		searchKeyWord = searchCondition;
		showLoading();
		mData.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void segAction(int whichSegAction) {// 根据whichSegAction选择具体模块
		// Selecting the segment that is already active does nothing. Otherwise the old rows, page
		// and keyword are dropped, the search bar is reset and page 1 of the new segment is
		// requested.
		if (whichSegAction != this.whichSegAction) {
			this.whichSegAction = whichSegAction;
			index = 1;
			searchBar.reset();
			searchKeyWord = "";// 清空之前的搜索条件
			isGetMore = false;
			mData.clear();
			// With mData now empty, this removes the footer and redraws an empty list while the
			// new request runs.
			updateFootView();
			getData();
		}
	}
}
