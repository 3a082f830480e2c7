/*
 * Lets the user pick one customer from a paged, searchable list and hands its name and row guid
 * back to the calling activity as the result. getData sends one customer request per page. Its
 * callback turns each returned model into a map with ItemText and ItemValue keys in cuslist, which
 * CustomerChooseAdapter renders. Page 1 loads on create and again on every resume, on
 * pull-to-refresh and on search; stopping at the end of the list asks for the next page. Tapping a
 * row sets RESULT_OK with the two values and closes the screen.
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

import com.quaralia.cmp.crm.task.CrmCustomerLoader;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：选择客户
 */

public class CMP_CustomerChoose_Activity extends MOABaseActivity implements AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener, SearchCallback
{
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.lv)
    ListView listView;
    CustomerChooseAdapter adapter;
    /**
     * Null until initData runs; each row maps ItemText to the customer name and ItemValue to the
     * row guid.
     */
    List<Map<String, String>> cuslist = null;
    int index = 1;
    int pagesize = 20;
    ListFootLoadView footLoadView;
    private String CusGuid = "";
    private String searchKeyWord = "";// 搜索关键字
    /**
     * False makes the next reply replace cuslist; true makes it append.
     */
    boolean isGetMore = true;// 是否为加载更多操作

    /**
     * 初始化数据
     */
    private void initData()
    {
        // The list must exist before the adapter is attached, since getCount reads its size.
        cuslist = new ArrayList<Map<String, String>>();
        adapter = new CustomerChooseAdapter(this);
        listView.setAdapter(adapter);
        // The footer comes off before the first load and is added back once a full page arrives.
        listView.removeFooterView(footLoadView);
        isGetMore = false;
        showProgress();
        getData();
    }

    /**
     * 事件绑定
     */
    private void initEvent()
    {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                isGetMore = false;
                index = 1;
                getData();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        getNbBar().setNBTitle("选择客户");
        // The instance is not stored, so only the work its constructor does is needed here.
        new RootViewHelper(getRootView(), this);
        footLoadView = new ListFootLoadView(getActivity());
        listView.addFooterView(footLoadView);
    }
    
    /**
     * 获取数据
     * */
    public void getData()
    {
        // 获取客户具体数据
        CrmCustomerLoader customerLoader = new CrmCustomerLoader();
        customerLoader.keyword = searchKeyWord;
        customerLoader.pageIndex = index + "";
        customerLoader.cusGuid = CusGuid;
        customerLoader.pageSize = pagesize + "";
        final boolean getMore = isGetMore;
        final int pageIndex = index;
        // The anonymous callback reads cuslist when the result arrives; append mode and page index
        // are taken when the request is sent.
        customerLoader.refreshHandler = new RefreshCallback()
        {
            @Override
            public void refresh(Object object)
            {
                // Every reply, failures included, stops the refresh spinner and the loading
                // indicators.
                mSwipeLayout.setRefreshing(false);
                hideProgress();
                hideLoading();
                if (object == null)
                {
                    showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
                }
                else
                {
                    String result = object.toString();
                    if (AdapterFactory.isSuccess(result))
                    {
                    	// A fresh load drops the earlier rows before the new page is added; a
                    	// load-more keeps them.
                    	List<CrmInfoModel> data =
                                JsonListParser.parseList(JsonUtil.getString(result,"dtCustomer"),
                                    CrmInfoModel.class);
                    	// 重置data
                        if (!getMore)
                        {
                            cuslist.clear();
                        }                    
                        for (CrmInfoModel model : data){
                        	HashMap<String, String> map = new HashMap<String, String>();
                            map.put("ItemText", model.CusName);
                            map.put("ItemValue", model.RowGuid);
                            cuslist.add(map);
                        }
                        // Uses the page index captured when the request was sent: at pageIndex 3,
                        // 50 rows (fewer than 60) means the last page was short and the footer is
                        // removed, while 60 rows keeps it.
                        if (cuslist.size() < pagesize * pageIndex)
                        {
                            if (listView.getFooterViewsCount() > 0)
                            {
                                listView.removeFooterView(footLoadView);
                            }
                        }
                        else
                        {
                            if (listView.getFooterViewsCount() < 1)
                            {
                                listView.addFooterView(footLoadView);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // A failed load-more steps the page counter back so the next scroll asks
                        // for the same page again. This is skipped if index has changed since the
                        // request was sent, for example after a refresh reset it to 1.
                        if (getMore && index == pageIndex)
                        {
                            index -= 1;
                        }
                        showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
                    }
                }
            }
        };
        customerLoader.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_choosecus_activity);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position equal to cuslist.size() is the footer view, which has no row behind it.
        if (position >= cuslist.size())
        {
            return;
        }
        Map<String, String> itemMap = cuslist.get(position);
        Intent intent = new Intent();
        intent.putExtra("ItemText", itemMap.get("ItemText"));
        intent.putExtra("ItemValue", itemMap.get("ItemValue"));
        // The caller reads the customer's name and guid from the ItemText and ItemValue extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads page 1 and replaces the list each time the screen comes back to the foreground.
        isGetMore = false;
        index = 1;
        getData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // Requests the next page only when scrolling stops on the last row and the list holds
            // at least index full pages, with the footer counted while it is shown.
            if (view.getLastVisiblePosition() == view.getCount() - 1
                && view.getCount() >= pagesize * index)
            {
                isGetMore = true;
                index += 1;
                getData();
            }
        }
    }

    @Override
    public void search(String searchCondition)
    {
        index = 1;
        searchKeyWord = searchCondition;
        // The old rows are cleared before the request so they do not show under the new keyword.
        cuslist.clear();
        adapter.notifyDataSetChanged();
        showLoading();
        getData();
    }
}
