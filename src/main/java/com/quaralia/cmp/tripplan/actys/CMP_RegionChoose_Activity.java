/*
 * Lets the user walk down a tree of area codes and pick leaf areas, then returns the picks to the
 * calling activity. Each level's rows come from CodeItemsTask.queryAreaCodes, called with a code
 * length two greater than the parent code and with that parent as the prefix. onItemClick,
 * backLogic and the load callback each replace list and call notifyDataSetChanged, and the adapter
 * reads list through the activity. backflaglist is the stack of opened rows, and selectedList
 * holds the picks across levels. The confirm button returns selectedList under RegionSelectedData.
 */
package com.quaralia.cmp.tripplan.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.tripplan.data.CodeDataRegistry;
import com.quaralia.cmp.tripplan.data.CodeDataSource;
import com.quaralia.cmp.tripplan.region.CodeItemsTask;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：地区选择插件,供外部调用
 */
public class CMP_RegionChoose_Activity extends MOABaseActivity implements AdapterView.OnItemClickListener {


    ListAdapter adapter;
    ListView lv;

    List<Map<String, String>> list;
    public static final String RegionSelectedData = "RegionSelectedData";

    /**
     * Picks kept across levels. contains compares maps by content, so a row that is queried again
     * after leaving and re-entering a level still shows as checked.
     */
    List<Map<String, String>> selectedList = new ArrayList<Map<String, String>>();
    /**
     * Rows opened so far, outermost first; its size is the depth below the top level.
     */
    List<Map<String, String>> backflaglist = new ArrayList<Map<String, String>>();


    /**
     * 返回上一级地区列表,已在顶层时关闭页面
     */
    public void backLogic() {
        if (this.backflaglist.size() == 0) {
            this.finish();
        } else {
            // The level to show is the parent of the last opened row: the top level at depth one,
            // otherwise the children of the second-to-last row. E.g. after opening 11 and then
            // 1101 the stack is [11, 1101], so back reloads queryAreaCodes(4, "11", "") and then
            // pops 1101.
            if (this.backflaglist.size() == 1) {
                list = CodeItemsTask.queryAreaCodes(2, "", "");
                adapter.notifyDataSetChanged();
            } else {
                Map<String, String> map = this.backflaglist.get(backflaglist.size() - 2);
                list = CodeItemsTask.queryAreaCodes(map.get("ItemValue").length() + 2, map.get("ItemValue"), "");
                adapter.notifyDataSetChanged();
            }
        }
        // Popping after the reload keeps index size-2 above pointing at the parent; at depth zero
        // the page is closing and nothing is popped.
        if (this.backflaglist.size() > 0) {
            backflaglist.remove(backflaglist.size() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_regionchoose_activity);
        getNbBar().setNBTitle("地区选择");
        getNbBar().nbRightText.setText("确定");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);


        //这里必须要初始化代码API和参数
        CodeDataRegistry.init(new CodeDataSource(this.getApplicationContext()));

        list = CodeItemsTask.queryAreaCodes(2, "", "");

        adapter = new ListAdapter(this);
        lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);


        // If the top-level query returns nothing, a CodeItemsTask load is started, and its
        // callback repeats the query when it reports true.
        if (this.list.size() == 0) {
            CodeItemsTask task = new CodeItemsTask();
            task.refreshHandler = new CodesLoadedCallback(this);
            task.start();
        }
    }

    /**
     * 编码不足6位时进入下一级地区,否则切换该地区的选中状态
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> item = list.get(position);
        // Codes grow two characters per level, so codes shorter than 6 are branches: 11 loads
        // queryAreaCodes(4, "11", "") and is pushed on backflaglist.
        if (item.get("ItemValue").length() < 6) {
            list = CodeItemsTask.queryAreaCodes(item.get("ItemValue").length() + 2, item.get("ItemValue"), "");
            adapter.notifyDataSetChanged();
            backflaglist.add(item);
        } else {
            if (!selectedList.contains(item)) {
                selectedList.add(item);
            } else {
                selectedList.remove(item);
            }
            adapter.notifyDataSetChanged();
            refreshRightBarTitle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to backLogic, which climbs one level and finishes the page only at the
        // top level.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backLogic();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onNBRight() {

        super.onNBRight();
        for (Map<String, String> sel : selectedList) {
            System.out.println(sel.get("ItemText"));
        }
        Intent intent = new Intent();
        // The cast holds because selectedList is an ArrayList, which implements Serializable.
        intent.putExtra(RegionSelectedData, (Serializable) selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void refreshRightBarTitle() {
        // E.g. three picks label the button 确定(3).
        getNbBar().nbRightText.setText("确定(" + selectedList.size() + ")");
    }

    static class CodesLoadedCallback implements RefreshCallback
    {

        @Override
        public void refresh(Object obj)
        {
            // The task reports success as a Boolean; false leaves the empty list shown.
            boolean bp = ((Boolean)obj).booleanValue();
            if(bp)
            {
                activity.list = CodeItemsTask.queryAreaCodes(2, "", "");
                activity.adapter.notifyDataSetChanged();
            }
        }

        final CMP_RegionChoose_Activity activity;

        CodesLoadedCallback(CMP_RegionChoose_Activity cmp_regionchoose_activity)
        {
            activity = cmp_regionchoose_activity;
        }
    }

    static class ListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return activity.list.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0L;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            LayoutInflater layoutinflater = LayoutInflater.from(activity.getContext());
            ListAdapter.ViewHolder viewholder = null;
            if(view == null)
            {
                viewholder = new ListAdapter.ViewHolder(this);
                view = layoutinflater.inflate(R.layout.cmp_regisonchoose_adapter, null);
                viewholder.tvInfo = (TextView)view.findViewById(R.id.tvInfo);
                viewholder.cb = (CheckBox)view.findViewById(R.id.cb);
                view.setTag(viewholder);
            } else
            {
                viewholder = (ListAdapter.ViewHolder)view.getTag();
            }
            Map item = activity.list.get(i);
            viewholder.tvInfo.setText((CharSequence)item.get("ItemText"));
            // The listener for this row's item is installed before setChecked. When a recycled
            // checkbox changes state, the new listener fires with a flag that matches the item's
            // membership, so selectedList stays unchanged.
            viewholder.cb.setOnCheckedChangeListener(new ListAdapter.ItemCheckedListener(this, item));
            viewholder.cb.setChecked(activity.selectedList.contains(item));
            return view;
        }

        final CMP_RegionChoose_Activity activity;

        ListAdapter(CMP_RegionChoose_Activity cmp_regionchoose_activity)
        {
            activity = cmp_regionchoose_activity;
        }

        static class ItemCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
        {

            @Override
            public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                // Checking adds the row whatever its code length, so branch rows can be picked
                // here even though a row click only picks leaves. Both branches are guarded
                // against duplicates and absent items.
                if(flag)
                {
                    if(!adapter.activity.selectedList.contains(item))
                        adapter.activity.selectedList.add(item);
                } else
                if(adapter.activity.selectedList.contains(item))
                    adapter.activity.selectedList.remove(item);
                adapter.activity.adapter.notifyDataSetChanged();
                adapter.activity.refreshRightBarTitle();
            }

            final ListAdapter adapter;
            final Map item;

            ItemCheckedListener(ListAdapter listadapter, Map map)
            {
                adapter = listadapter;
                item = map;
            }
        }

        static class ViewHolder
        {

            final ListAdapter adapter;
            public CheckBox cb;
            public TextView tvInfo;

            ViewHolder(ListAdapter listadapter)
            {
                adapter = listadapter;
            }
        }
    }
}
