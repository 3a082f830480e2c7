/*
 * Shows a fixed catalogue of demo screens as a numbered list and opens the chosen demo when a row
 * is tapped. Each entry holds either a fragment class name or an Activity class. A fragment name
 * is passed in the "fragment" extra to FrmCaseContentActivity, while an Activity class is started
 * directly. Every launch also passes the entry title as "viewtitle". initItemList must fill
 * itemList before the adapter is attached, because the adapter reads the list for both the row
 * count and the row text.
 */
package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.dimen.DensityUtil2;
import com.quaralia.frame.smp.SMPCommonListViewActivity;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FrmShowCaseActivity extends MOABaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * List of demo rows, wired up in onCreate. Item clicks arrive back in this activity through
     * onItemClick.
     */
    ListView listCase;
    /**
     * Row data in display order. Each list position is the index into this list for both the
     * adapter and onItemClick.
     */
    List<CaseItem> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_showcase);
        listCase = (ListView) findViewById(R.id.listCase);
        listCase.setOnItemClickListener(this);
        // Must run before setAdapter, because ListAdapter.getCount calls itemList.size().
        initItemList();
        listCase.setAdapter(new ListAdapter());
    }

    /**
     * The order of add calls sets the row order, not the variable names. caseItem18 is added
     * between caseItem7 and caseItem8, so it is shown as row 8. Each call rebuilds the list from
     * scratch.
     */
    public void initItemList() {
        itemList = new ArrayList<CaseItem>();
        CaseItem caseItem1 = new CaseItem("下拉刷新与加载更多", null,
                "com.quaralia.frame.smp.SMPListLoadRefreshFragment");
        itemList.add(caseItem1);
        CaseItem caseItem2 = new CaseItem("下拉菜单（一）", null,
                "com.quaralia.frame.smp.SMPPullMenuFragment");
        itemList.add(caseItem2);
        CaseItem caseItem3 = new CaseItem("下拉菜单（二）", null,
                "com.quaralia.frame.smp.SMPPullMenu2Fragment");
        itemList.add(caseItem3);
        CaseItem caseItem4 = new CaseItem("导航栏切换按钮", null,
                "com.quaralia.frame.smp.SMPNavBarTabButtonFragment");
        itemList.add(caseItem4);
        CaseItem caseItem5 = new CaseItem("iOS风格ToggleButton", null,
                "com.quaralia.frame.smp.SMPIOSToggleButton");
        itemList.add(caseItem5);
        CaseItem caseItem6 = new CaseItem("LockPattern", null,
                "com.quaralia.frame.smp.SMPLockPatternTestsFragment");
        itemList.add(caseItem6);
        CaseItem caseItem7 = new CaseItem("自定义Dialog", null,
                "com.quaralia.frame.smp.SMPCustomDialogFragment");
        itemList.add(caseItem7);
        CaseItem caseItem18 = new CaseItem("自定义Toast", null,
                "com.quaralia.frame.smp.SMPCustomToastFragment");
        itemList.add(caseItem18);
        CaseItem caseItem8 = new CaseItem("iOS风格ActionSheet", null,
                "com.quaralia.frame.smp.SMPActionSheetFragment");
        itemList.add(caseItem8);
        CaseItem caseItem9 = new CaseItem("侧滑菜单ListView", null,
                "com.quaralia.frame.smp.SMPSwipeMenuListViewFragment");
        itemList.add(caseItem9);
        CaseItem caseItem10 = new CaseItem("加载进度条", null,
                "com.quaralia.frame.smp.SMPCircleProgressbarFragment");
        itemList.add(caseItem10);
        CaseItem caseItem11 = new CaseItem("仿58同城loading控件", null,
                "com.quaralia.frame.smp.SMPShapeLoadingViewFragment");
        itemList.add(caseItem11);
        CaseItem caseItem12 = new CaseItem("圆角图片控件与异步加载", null,
                "com.quaralia.frame.smp.SMPRoundImageCaseFragment");
        itemList.add(caseItem12);
        CaseItem caseItem13 = new CaseItem("弹出加载对话框", null,
                "com.quaralia.frame.smp.SMPEpointProgressFragment");
        itemList.add(caseItem13);
        CaseItem caseItem14 = new CaseItem("显示状态提示页面", null,
                "com.quaralia.frame.smp.SMPShowStatusFragment");
        itemList.add(caseItem14);
        CaseItem caseItem15 = new CaseItem("通用搜索", null,
                "com.quaralia.frame.smp.SMPCommonSearchFragment");
        itemList.add(caseItem15);
        CaseItem caseItem16 = new CaseItem("多图片选择以及预览", null,
                "com.quaralia.frame.smp.SMPSelectPhotosFragment");
        itemList.add(caseItem16);
        CaseItem caseItem17 = new CaseItem("二维码工具", null,
                "com.quaralia.frame.smp.SMPZxingScanFragment");
        itemList.add(caseItem17);
        CaseItem caseRecyclerView = new CaseItem("RecyclerView控件", null,
                "com.quaralia.frame.smp.SMPRecyclerViewFragment");
        itemList.add(caseRecyclerView);
        // The only entry built with the Class constructor, so its fragment stays null and
        // onItemClick starts this Activity directly.
        CaseItem caseListView = new CaseItem("通用列表Activity", null,
                SMPCommonListViewActivity.class);
        itemList.add(caseListView);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The title is attached in both branches, so the opened screen always receives
        // "viewtitle".
        Intent it = new Intent();
        it.putExtra("viewtitle", itemList.get(position).title);
        // activity is non-null only for entries built with the Class constructor. Those skip the
        // fragment host.
        if (itemList.get(position).activity != null) {
            it.setClass(getActivity(), itemList.get(position).activity);
        } else {
            // Fragment entries go through a shared host activity, which is given the class name as
            // a string rather than a Class.
            it.setClass(getActivity(), FrmCaseContentActivity.class);
            it.putExtra("fragment", itemList.get(position).fragment);
        }
        startActivity(it);
    }

    /**
     * One demo row. Each constructor sets exactly one of fragment or activity and leaves the other
     * null. onItemClick uses that split to decide how to launch.
     */
    class CaseItem {
        public String title;
        public String description;
        public String fragment;
        public Class activity;

        public CaseItem(String title, String description, String fragment) {
            this.title = title;
            this.description = description;
            this.fragment = fragment;
        }

        public CaseItem(String title, String description, Class activity) {
            this.title = title;
            this.description = description;
            this.activity = activity;
        }
    }

    /**
     * Renders itemList as plain text rows, and its positions line up one-to-one with itemList
     * indexes.
     */
    class ListAdapter extends BaseAdapter {

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // One row per entry, with no header or footer rows, so click positions index itemList
            // directly.
            return itemList.size();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused; every call builds a fresh TextView.
            TextView t = new TextView(getContext());
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            t.setPadding(
                    DensityUtil2.dp2px(getContext(), 10),
                    DensityUtil2.dp2px(getContext(), 15),
                    10,
                    DensityUtil2.dp2px(getContext(), 15));
            // Shows a 1-based number before the title: position 0 becomes "1、" followed by the
            // first title.
            t.setText((position + 1) + "、" + itemList.get(position).title);
            return t;
        }
    }
}
