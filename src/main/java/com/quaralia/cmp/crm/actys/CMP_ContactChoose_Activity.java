/*
 * Shows a paged, searchable list of one customer's contacts, whose id arrives as the "CusGuid"
 * intent extra, lets the user tick several, and returns the ticked rows as the activity result.
 * getData sends a ContactListTask built from the shared page index, keyword and page size. Its
 * callback turns the "DtContact" field into name/id maps, then either appends them to list or
 * replaces it, and shows the footer loader only after a full page. Pull-to-refresh and search
 * reset to page 1 and replace the list, while an idle scroll to the bottom advances the page and
 * appends. Checkbox changes and row clicks both edit selectedList, which the right bar button
 * counts and returns.
 */
package com.quaralia.cmp.crm.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.cmp.crm.task.ContactListTask;
import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.tripplan.region.CodeItemsTask;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人
 */
public class CMP_ContactChoose_Activity extends MOABaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SearchCallback {
    @InjectView(R.id.lv)
    ListView lv;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    ListFootLoadView footLoadView;
    /**
     * Each row is a map with "ItemText" (user name) and "ItemValue" (row guid); the adapter reads
     * this field on every call, so reassigning it takes effect on the next notify.
     */
    List<Map<String, String>> list;
    /**
     * Holds the same maps as list, but HashMap equality compares contents, so a reloaded row with
     * the same name and guid still counts as selected.
     */
    List<Map<String, String>> selectedList = new ArrayList<Map<String, String>>();
    ListAdapter adapter;
    /**
     * One-based page number; pagesize * index is the row count expected once every page so far
     * came back full.
     */
    int index = 1;
    int pagesize = 20;
    private String searchKeyWord = "";
    /**
     * True makes the next callback append to list; false makes it clear list first, as refresh and
     * search need.
     */
    boolean isGetMore = true;
    String CusGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_choosecus_activity);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        list = new ArrayList<Map<String, String>>();
        adapter = new ListAdapter(this);
        lv.setAdapter(adapter);

        // The footer is added in initView before the adapter is set and is hidden here until a
        // full page shows that more rows may exist.
        lv.removeFooterView(footLoadView);

        CusGuid = getIntent().getStringExtra("CusGuid");

        // The loading indicator is hidden again in the callback, either by finishTask or on the
        // failure branches.
        showLoading();
        getData();

    }

    private void initEvent() {
        lv.setOnItemClickListener(this);
        lv.setOnScrollListener(this);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1 and replaces the rows, so stale rows do not stay
                // below fresh ones.
                isGetMore = false;
                index = 1;
                getData();
            }
        });
    }

    private void initView() {
        getNbBar().setNBTitle("选择联系人");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("确定");
        new RootViewHelper(getRootView(), this);
        footLoadView = new ListFootLoadView(getActivity());
        lv.addFooterView(footLoadView);
    }

    public void getData() {
        ContactListTask task = new ContactListTask();
        task.keyword = searchKeyWord;
        task.pageIndex = "" + index;
        task.cusGuid = CusGuid;
        task.pageSize = "" + pagesize;
        task.refreshHandler = new RefreshCallback() {
            @Override
            public void refresh(Object result) {
                // A null result means the request itself failed: both indicators stop and an error
                // status is shown.
                if (result == null) {
                    mSwipeLayout.setRefreshing(false);
                    hideLoading();
                    showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
                    return;
                }
                String jsonData = result.toString();
                if (AdapterFactory.isSuccess(jsonData)) {
                    jsonData = JsonUtil.extractField(jsonData, "DtContact");
                    List<CrmInfoModel> datalist = JsonListParser.parseList(jsonData, CrmInfoModel.class);
                    // finishTask stops the indicators and returns false only for a null parse
                    // result, after a toast.
                    if (finishTask(datalist)) {
                        if (!isGetMore) {
                            list.clear();
                        }
                        for (CrmInfoModel crmmodel : datalist) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("ItemText", crmmodel.UserName);
                            map.put("ItemValue", crmmodel.RowGuid);
                            list.add(map);
                        }
                        // With pagesize 20 on page 2, a list of 35 rows is below 40, so this is
                        // the last page and the footer goes; 40 rows keep it so scrolling can load
                        // page 3.
                        if (list.size() < pagesize * index) {
                            if (lv.getFooterViewsCount() > 0) {
                                lv.removeFooterView(footLoadView);
                            }
                        } else {
                            if (lv.getFooterViewsCount() < 1) {
                                lv.addFooterView(footLoadView);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The server answered but reported no success: the indicators stop and the
                    // list stays as it was.
                    mSwipeLayout.setRefreshing(false);
                    hideLoading();
                }
            }
        };
        task.start();
    }

    /**
     * Works on the activity's list and selectedList directly instead of copying them, so selection
     * and paging stay in one place.
     */
    class ListAdapter extends BaseAdapter {
        final CMP_ContactChoose_Activity activity;

        ListAdapter(CMP_ContactChoose_Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(activity.getContext());
            if (contentView == null) {
                viewHolder = new ViewHolder();
                contentView = inflater.inflate(R.layout.cmp_regisonchoose_adapter, null);
                viewHolder.tvInfo = (TextView) contentView.findViewById(R.id.tvInfo);
                viewHolder.cb = (CheckBox) contentView.findViewById(R.id.cb);
                contentView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            final Map<String, String> map = activity.list.get(position);
            viewHolder.tvInfo.setText(map.get("ItemText"));
            // The listener is replaced before setChecked below, so restoring a recycled row's
            // check state updates this row's map and not the one the view showed before; because
            // the state matches membership, the restore does not change the selection.
            viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                    if (checked) {
                        if (!activity.selectedList.contains(map)) {
                            activity.selectedList.add(map);
                        }
                    } else {
                        if (activity.selectedList.contains(map)) {
                            activity.selectedList.remove(map);
                        }
                    }
                    // Redraws the rows and updates the count on the confirm button after every
                    // real toggle.
                    adapter.notifyDataSetChanged();
                    activity.refreshRightBarTitle();
                }
            });
            viewHolder.cb.setChecked(selectedList.contains(map));
            return contentView;
        }

        class ViewHolder {
            public CheckBox cb;
            public TextView tvInfo;
        }
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {

    }

    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState ) {
        // Loads more only when the list is idle, the last position (including the footer) is
        // visible, and the last load filled a page: with index 1, 20 rows plus the footer give 21
        // ≥ 20 and page 2 is requested, while 19 rows give 19 < 20 and nothing is requested.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && view.getCount() >= pagesize * index) {
            isGetMore = true;
            index++;
            getData();
        }
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // Positions at or beyond the row count belong to the footer and are ignored.
        if (position >= list.size()) {
            return;
        }
        final Map<String, String> map = list.get(position);
        // A value shorter than six characters replaces the whole list with the codes from
        // queryAreaCodes, called with the value's length plus two and the value itself (a
        // four-character value passes 6). Longer values toggle the row in and out of the
        // selection.
        if (map.get("ItemValue").length() < 6) {
            list = CodeItemsTask.queryAreaCodes(map.get("ItemValue").length() + 2, map.get("ItemValue"), "");
            adapter.notifyDataSetChanged();
        } else {
            if (!selectedList.contains(map)) {
                selectedList.add(map);
            } else {
                selectedList.remove(map);
            }
            adapter.notifyDataSetChanged();
            refreshRightBarTitle();
        }

    }

    /**
     * Called on every parsed response, so the refresh spinner and loading view stop whether or not
     * rows arrived.
     */
    final boolean finishTask(Object result) {
        mSwipeLayout.setRefreshing(false);
        hideLoading();
        if (result == null) {
            ToastUtils.showToast(this.getContext(), "没有数据!");
            return false;
        }
        return true;
    }

    public void refreshRightBarTitle() {

        // Shows the current selection size on the confirm button, for example "确定(3)" with three
        // rows ticked.
        getNbBar().nbRightText.setText("确定(" + selectedList.size() + ")");
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        Intent dataIntent = new Intent();
        // selectedList is an ArrayList of HashMaps, both Serializable, so it can travel under
        // "datalist" in the result.
        dataIntent.putExtra("datalist", (Serializable) selectedList);
        this.setResult(Activity.RESULT_OK, dataIntent);
        this.finish();
    }

    @Override
    public void search( String keyword ) {
        // A new keyword restarts paging at page 1 and replaces the list, so results from different
        // searches are not mixed.
        index = 1;
        searchKeyWord = keyword;
        isGetMore = false;
        showLoading();
        getData();
        
    }
}
