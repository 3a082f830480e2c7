package com.quaralia.xiantao.actys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.cmp.busapply.CMP_BusApply_Activity;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.GridPopupWindow;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.adapter.HandleAdapter;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOATodoDetailActivity;
import com.quaralia.mobileoa.model.MOATodoHandleModel;
import com.google.gson.JsonObject;

import java.util.List;

public class XT_TodoListActivity extends MOABaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SearchCallback,
	        SegActionListener, NbBarListener
{
	@InjectView(R.id.lv)
	ListView mlistview;

	/**
	 * Sent with every query and passed to the detail screen as "1" or "0".
	 */
	public Boolean IsTodo = true; // 是否为待办
	/**
	 * Wraps moaTodoAction.handleList itself, so refresh edits that list in place and then calls
	 * notifyDataSetChanged.
	 */
	public HandleAdapter handleAdapter;
	/**
	 * While attached, more pages may exist; load-more only fires when exactly one footer is
	 * present.
	 */
	ListFootLoadView footLoadView; // list加载更多view
	SwipeRefreshLayout mSwipeLayout; // 下拉刷新控件
	TodoWorkflowAction moaTodoAction;
	GridPopupWindow popupWindow;
	// 待办/已办 切换tab
	private final String[] todoTitles = { "待办", "已办" };
	// 显示的条目个数
	public final int PageSize = 20;
	// 页码
	public int PageIndex = 1;
	// 当前搜索关键词
	public String currentKeyword = "";
	// 下一页请求尚未返回时为 true
	private boolean loadingMore = false;

	// 0:待办/已办列表  1：专线登记数据
	public String isZXLD = "0";

	public void initData() {
		// Adding a footer before setAdapter makes the list wrap its adapter for footers, so
		// refresh can attach this footer again later; it is removed until a full page arrives.
		mlistview.addFooterView(footLoadView);
		handleAdapter = new HandleAdapter(moaTodoAction.handleList, this);
		mlistview.setAdapter(handleAdapter);
		mlistview.removeFooterView(footLoadView);
		// Null-safe check: any config value other than "0", including a missing one, picks the
		// registration query.
		if("0".equals(isZXLD)){
			moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
		}
		else{
			moaTodoAction.querySzzxList(currentKeyword, IsTodo, PageIndex, PageSize);
		}
	}

	public void initEvent() {
		mlistview.setOnScrollListener(this);
		mlistview.setOnItemClickListener(this);
		// Pull-to-refresh always restarts at page 1, which makes refresh clear the list before
		// adding the reply.
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if("0".equals(isZXLD)){
					PageIndex = 1;
					moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
				}
				else{
					PageIndex = 1;
					moaTodoAction.querySzzxList(currentKeyword, IsTodo, PageIndex, PageSize);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result but cancel, e.g. returning from the detail screen started with request code
		// 23, reloads page 1.
		if(resultCode != RESULT_CANCELED)
		{
			if("0".equals(isZXLD)){
				PageIndex = 1;
				moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
			}
			else{
				PageIndex = 1;
				moaTodoAction.querySzzxList(currentKeyword, IsTodo, PageIndex, PageSize);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TodoWorkflowAction.saveCustomUrl(this);
		setLayout(R.layout.moa_todolist);
		// Read before the action bar is built, because the mode decides between the segment
		// control and a fixed title.
		isZXLD = AppConfigStore.getConfigValue("is_zxld");
		moaTodoAction = new TodoWorkflowAction(this);
		if("0".equals(isZXLD)){
			getNbBar().addNBCustomView(
						new ActionBarSeg(getActivity(), this, todoTitles, R.drawable.frm_nav_tab_bg, 0).build());
		}
		else{
			getNbBar().nbTitle.setText("专线登记数据");
		}
		// Hidden again in refresh when the first reply arrives.
		showProgress();
		new RootViewHelper(getRootView(), this);
		// Must be found before initEvent, which sets its refresh listener.
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		footLoadView = new ListFootLoadView(getActivity());
		initEvent();
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row sits at position handleList.size(), so tapping it falls outside this
		// check and does nothing.
		if(position < moaTodoAction.handleList.size())
		{
			if("0".equals(isZXLD)){
				MOATodoHandleModel model = moaTodoAction.handleList.get(position);
				// Items with this fixed client identifier open the bus-apply screen instead of the
				// generic detail.
				if (model.ClientIdentifier.equals("223b3af7-3ff4-4b53-8fa7-85f89779c1c5")) {
					Intent intent = new Intent(this, CMP_BusApply_Activity.class);
					intent.putExtra("MessageItemGuid", model.MessageItemGuid);
					intent.putExtra("bzmc", model.Title);
					intent.putExtra("CanHanle",model.CanHanle);
					startActivity(intent);
				} else {

					// Null or empty CanHanle is treated as "0".
					if(model.CanHanle==null||model.CanHanle.equals("")) {
						model.CanHanle = "0";
					}
					// "-1" shows the toast but still opens the detail below; "0" shows the toast
					// and stops.
					if(model.CanHanle.equals("-1")) {
						ToastUtils.showToast(getActivity(), "请在PC端处理!");
					}else  if(model.CanHanle.equals("0")){
						ToastUtils.showToast(getActivity(), "请在PC端处理!");
						return;
					}
					Intent intent = new Intent(this, MOATodoDetailActivity.class);
					intent.putExtra("messageitemguid", model.MessageItemGuid);
					intent.putExtra("istodo", IsTodo ? "1" : "0");
					intent.putExtra("CanHanle", model.CanHanle);
					startActivityForResult(intent,23);
				}

			}
			else{
				// Registration mode opens its detail screen without extras and not for a result.
				startActivity(new Intent(this, XT_ZXBTodoDetailActivty.class));
			}
		}
	}

	@Override
	public void onNBRight() {
		// Built once on first tap; later taps only toggle it.
		if(popupWindow == null)
		{
			String[] labels = new String[] { "发文", "收文", "审批", "全部" };
			int[] icons = new int[] { R.drawable.moa_todo_fw, R.drawable.moa_todo_sw, R.drawable.moa_todo_sp,
				        R.drawable.moa_todo_other };
			popupWindow = new GridPopupWindow(getActivity(), getNbBar().nbRight, labels, icons, new IconClickListener() {

				@Override
				public void iconClick(int index) {
					switch (index)
					{
					// Indexes 0 to 2 set the fw, sw or sp filter; 3 or any other index clears it,
					// then page 1 is reloaded.
					case 0:
						moaTodoAction.gwType = "fw";
						break;
					case 1:
						moaTodoAction.gwType = "sw";
						break;
					case 2:
						moaTodoAction.gwType = "sp";
						break;
					case 3:
						moaTodoAction.gwType = "";
						break;
					default:
						moaTodoAction.gwType = "";
					}
					PageIndex = 1;
					moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
				}

			});
			popupWindow.setColumns(4);
		}
		popupWindow.toggle();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == SCROLL_STATE_IDLE)
		{ // 停止滚动
			// Bottom reached: the last visible row is the final row, which is the footer when it
			// is attached.
			if(view.getLastVisiblePosition() == view.getCount() - 1)
			{
				// loadingMore blocks repeat requests until the reply comes back. PageIndex + 1 is
				// requested, but PageIndex itself only advances when the reply is handled.
				if(mlistview.getFooterViewsCount() == 1 && !loadingMore)
				{
					loadingMore = true;
					if("0".equals(isZXLD)){
						moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex + 1, PageSize);
					}
					else{
						moaTodoAction.querySzzxList(currentKeyword, IsTodo, PageIndex + 1, PageSize);
					}
				}
			}
		}
	}

	// 信息刷新处理
	@Override
	public void refresh(int what, final Object response) {
		switch (what)
		{
		// Id 1 is the list reply for either query; other ids are ignored.
		case 1:
			mSwipeLayout.setRefreshing(false);
			hideProgress();
			hideLoading();
			// Captured before the reset so deal knows this was a load-more; the flag is cleared
			// whatever the response, so a later scroll can retry.
			final boolean isMore = loadingMore;
			loadingMore = false;
			new JsonResponseHandler(this, (JsonObject) response, new DealCallback() {

				@Override
				public void deal() {
					List<MOATodoHandleModel> list;
					if (!"0".equals(isZXLD)) {
						list = TodoWorkflowAction.parseSzzxList((JsonObject) response);
					} else {
						list = TodoWorkflowAction.parseHandleList((JsonObject) response);
					}
					// E.g. a load-more from page 1 makes PageIndex 2 and appends; every reset path
					// sets PageIndex to 1 first, so its reply clears the list.
					if (isMore) {
						PageIndex++;
					}
					if(PageIndex == 1)
					{
						moaTodoAction.handleList.clear();
					}
					for (MOATodoHandleModel m : list)
					{
						moaTodoAction.handleList.add(m);
					}

					// A short page, e.g. 7 of 20, detaches the footer and ends load-more; a full
					// page of 20 attaches it.
					if(list.size() < PageSize)
					{
						if(mlistview.getFooterViewsCount() == 1)
						{
							mlistview.removeFooterView(footLoadView);
						}
					}
					else
					{
						if(mlistview.getFooterViewsCount() == 0)
						{
							mlistview.addFooterView(footLoadView);
						}
					}
					handleAdapter.notifyDataSetChanged();
				}

			}, null, null, null).handle();
			break;
		default:
			break;
		}
	}

	@Override
	public void search(String value) {
		PageIndex = 1;
		// Cleared by hideLoading in refresh.
		showLoading();
		currentKeyword = value;
		if("0".equals(isZXLD)){
			moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
		}
		else{
			moaTodoAction.querySzzxList(currentKeyword, IsTodo, PageIndex, PageSize);
		}
	}

	@Override
	public void segAction(int index) {
		// Segment 0 is to-do, any other index is done; only handle-list queries are made, since
		// the segment bar only exists in mode "0".
		if(index == 0)
		{
			IsTodo = true;
		}
		else
		{
			IsTodo = false;
		}
		PageIndex = 1;
		moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
	}
}
