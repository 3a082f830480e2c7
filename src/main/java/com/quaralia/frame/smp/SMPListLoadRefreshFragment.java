/*
 * Demonstrates pull-to-refresh and load-more on a list of language names. A pull gesture and
 * scrolling to the end both post the same delayed message. Its handler appends six more names,
 * refreshes the adapter and stops the refresh spinner.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.xtcs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class SMPListLoadRefreshFragment extends SMPBaseFragment implements
        AbsListView.OnScrollListener {
    SwipeRefreshLayout mSwipeLayout;
    ListView listView;
    ArrayAdapter<String> mAdapter;
    /**
     * Starts with 16 entries, repeats included; the list is only ever extended, never cleared.
     */
    List<String> mDatas = new ArrayList<String>(Arrays.asList("Java",
            "Objective-C", "Swift", "Javascript", "C++", "Ruby", "Json", "HTML",
            "Java", "Objective-C", "Swift", "Javascript", "C++", "Ruby", "Json",
            "HTML"));
    /**
     * Used only as the message what that marks a simulated load as finished.
     */
    private static final int REFRESH_COMPLETE = 0X110;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setLayout(R.layout.smp_listrefresh);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        listView = (ListView) findViewById(R.id.lv);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Simulates a one-second load before the list grows.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
            }
        });
        ListFootLoadView mfLoadView = new ListFootLoadView(
                getActivity());
        // The footer counts as a row in view.getCount, which the end-of-list check in
        // onScrollStateChanged relies on.
        listView.addFooterView(mfLoadView);
        mAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, mDatas);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    mDatas.addAll(Arrays.asList("Java", "Objective-C", "Swift",
                            "Javascript", "C++", "Ruby"));
                    mAdapter.notifyDataSetChanged();
                    // Also called after a load-more, where no spinner was started.
                    mSwipeLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checks only once scrolling settles. Example: with 16 items plus the footer the count is
        // 17, so countIndex is 16, and the check fires when the footer is the last visible row.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int lastVisibleIndex = view.getLastVisiblePosition();
            int countIndex = view.getCount() - 1;
            if (lastVisibleIndex == countIndex) {
                // Each settle at the end posts another message, so repeated scrolls to the bottom
                // each append six names.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

}
