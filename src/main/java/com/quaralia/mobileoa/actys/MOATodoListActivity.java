package com.quaralia.mobileoa.actys;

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
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.GridPopupWindow;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.adapter.HandleAdapter;
import com.quaralia.mobileoa.model.MOATodoHandleModel;
import com.google.gson.JsonObject;

import java.util.List;

public class MOATodoListActivity extends MOABaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SearchCallback, SegActionListener, NbBarListener {


    public HandleAdapter handleAdapter;
    TodoWorkflowAction moaTodoAction;
    @InjectView(R.id.lv)
    ListView mlistview;

    /**
     * True for the to-do tab and false for the handled tab. segAction sets it, and every query
     * sends it.
     */
    public Boolean IsTodo = true;
    private final String[] todoTitles = new String[]{"待办", "已办"};

    public final int PageSize = 20;
    /**
     * The last page loaded into handleList. It advances only when refresh handles a next-page
     * response.
     */
    public int PageIndex = 1;
    /**
     * Kept so that refreshes, filters, tab switches and next-page requests repeat the last search.
     */
    public String currentKeyword = "";
    // True while a next-page request is waiting for its response.
    private boolean loadingMore = false;


    //下拉刷新
    SwipeRefreshLayout mSwipeLayout;
    //上拉加载
    ListFootLoadView footLoadView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新加载数据
        if (resultCode != 0) {
            // A result code other than 0, which is RESULT_CANCELED, reloads the first page for the
            // current keyword and tab.
            PageIndex = 1;
            moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TodoWorkflowAction.saveCustomUrl(this);
        setLayout(R.layout.moa_todolist);
        moaTodoAction = new TodoWorkflowAction(this);
        //切换样式
        getNbBar().addNBCustomView(new ActionBarSeg(getActivity(), this, todoTitles, R.drawable.frm_nav_tab_bg, 0).build());
        showProgress();//显示progress
        //右上角btn设置
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.GONE);
        new RootViewHelper(getRootView(), this);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //下拉listener
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PageIndex = 1;
                moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
            }
        });
        //上拉
        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter and removed right after. Older platform versions
        // accept addFooterView only if a footer was present when setAdapter ran, so this lets
        // refresh add the footer back once a full page arrives.
        mlistview.addFooterView(footLoadView);
        mlistview.setOnScrollListener(this);
        mlistview.setOnItemClickListener(this);
        // The adapter is given the action's handleList, which refresh edits in place before
        // calling notifyDataSetChanged.
        handleAdapter = new HandleAdapter(moaTodoAction.handleList, this);
        mlistview.setAdapter(handleAdapter);
        mlistview.removeFooterView(footLoadView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to the footer row and are ignored.
        if (position < moaTodoAction.handleList.size()) {
            MOATodoHandleModel model = moaTodoAction.handleList.get(position);
            // Bus application items open in their own screen
            if (model.ClientIdentifier.equals("223b3af7-3ff4-4b53-8fa7-85f89779c1c5")) {
                Intent intent = new Intent(this, CMP_BusApply_Activity.class);
                intent.putExtra("MessageItemGuid", model.MessageItemGuid);
                intent.putExtra("bzmc", model.Title);
                intent.putExtra("CanHanle", model.CanHanle);
                startActivity(intent);
            } else {
                // A missing CanHanle counts as "0". A value of "-1" shows the PC notice on the
                // to-do tab but still opens the detail screen. A value of "0" shows the notice and
                // stops. Any other value opens the detail screen.
                if (model.CanHanle == null || model.CanHanle.equals("")) {
                    model.CanHanle = "0";
                }
                if (model.CanHanle.equals("-1")) {//兼容旧数据
                    if (IsTodo) {
                        ToastUtils.showToast(getActivity(), "请在PC端处理!");
                    }
                } else if (model.CanHanle.equals("0")) {
                    if (IsTodo) {
                        ToastUtils.showToast(getActivity(), "请在PC端处理!");
                    }
                    return;
                }
                Intent intent = new Intent(this, MOATodoDetailActivity.class);
                intent.putExtra("messageitemguid", model.MessageItemGuid);
                intent.putExtra("istodo", IsTodo ? "1" : "0");
                intent.putExtra("CanHanle", model.CanHanle);
                // Started for a result so that onActivityResult can reload the list after the item
                // is handled.
                startActivityForResult(intent, 23);
            }
        }
    }

    GridPopupWindow popupWindow;

    @Override
    public void onNBRight() {
        // The filter popup is built on the first tap only; later taps just toggle it.
        if (popupWindow == null) {
            String[] titles = new String[]{"发文", "收文", "审批", "全部"};
            int[] icons = new int[]{R.drawable.moa_todo_fw, R.drawable.moa_todo_sw, R.drawable.moa_todo_sp, R.drawable.moa_todo_other};
            popupWindow = new GridPopupWindow(getActivity(), getNbBar().nbRight, titles, icons, new IconClickListener() {
                @Override
                public void iconClick(int position) {
                    // Positions 0 to 2 choose a type code for the query. Position 3, or any other
                    // position, clears the filter, and then the first page is reloaded.
                    switch (position) {
                        case 0:
                            moaTodoAction.clientIdentifier = "fw";
                            break;
                        case 1:
                            moaTodoAction.clientIdentifier = "sw";
                            break;
                        case 2:
                            moaTodoAction.clientIdentifier = "sp";
                            break;
                        case 3:
                            moaTodoAction.clientIdentifier = "";
                            break;
                        default:
                            moaTodoAction.clientIdentifier = "";
                            break;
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
        if (scrollState == SCROLL_STATE_IDLE) {//滑动停止
            // getCount includes the footer, so this holds when the last row, the footer if
            // present, is on screen after scrolling stops.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // One footer means the last page was full, so more may exist. loadingMore stops a
                // second request from going out before the first one returns.
                if (mlistview.getFooterViewsCount() == 1 && !loadingMore) {
                    // The next page is requested and the page number advances only when it
                    // arrives. For example, after page 1 returns 20 rows, reaching the bottom
                    // requests page 2.
                    loadingMore = true;
                    moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex + 1, PageSize);
                }
            }
        }
    }

    @Override
    public void refresh(int what, final Object o) {
        switch (what) {
            case 1:
                mSwipeLayout.setRefreshing(false);
                hideProgress();//隐藏progress
                hideLoading();
                // The flag is read and cleared before the response is checked. If onSuccess does
                // not run, PageIndex stays the same and the next scroll asks for the same page
                // again.
                final boolean isMore = loadingMore;
                loadingMore = false;
                DealCallback onSuccess = new DealCallback() {
                    @Override
                    public void deal() {
                        List<MOATodoHandleModel> list = TodoWorkflowAction.parseHandleList((JsonObject) o);
                        if (isMore) {
                            PageIndex++;
                        }
                        // After the increment, PageIndex is 1 only for a first-page load, which
                        // replaces the list; later pages are appended to it.
                        if (PageIndex == 1) {
                            moaTodoAction.handleList.clear();
                        }
                        for (MOATodoHandleModel model : list) {
                            moaTodoAction.handleList.add(model);
                        }
                        // A short page means there is no more data, so the footer is removed,
                        // while a full page keeps the footer or restores it. With PageSize 20, a
                        // reply of 7 rows removes the footer and a reply of 20 keeps it.
                        if (list.size() < PageSize) {
                            //只显示了部分
                            if (mlistview.getFooterViewsCount() == 1)
                                mlistview.removeFooterView(footLoadView);
                        } else {
                            if (mlistview.getFooterViewsCount() == 0)
                                mlistview.addFooterView(footLoadView);
                        }

                        handleAdapter.notifyDataSetChanged();
                    }
                };
                // The list changes only inside onSuccess, which is handed to JsonResponseHandler
                // together with the raw response.
                JsonResponseHandler jsonResponseHandler = new JsonResponseHandler(this, (JsonObject) o, onSuccess, null, null, null);
                jsonResponseHandler.handle();
                break;
        }
    }

    @Override
    public void search(String keyword) {
        PageIndex = 1;
        // This showLoading is matched by the hideLoading call in refresh.
        showLoading();
        currentKeyword = keyword;
        moaTodoAction.queryHandleList(keyword, IsTodo, PageIndex, PageSize);
    }

    @Override
    public void segAction(int index) {
        if (index == 0) {
            IsTodo = true;
        } else {
            IsTodo = false;
        }
        PageIndex = 1;
        moaTodoAction.queryHandleList(currentKeyword, IsTodo, PageIndex, PageSize);
    }
}
