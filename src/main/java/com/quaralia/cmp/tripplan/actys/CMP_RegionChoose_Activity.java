package com.quaralia.cmp.tripplan.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaralia.cmp.tripplan.data.CodeDataRegistry;
import com.quaralia.cmp.tripplan.data.CodeDataSource;
import com.quaralia.cmp.tripplan.region.CodeItemsTask;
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


    CMP_RegionChoose_Activity$ListAdapter adapter;
    ListView lv;

    List<Map<String, String>> list;
    /**
     * Extra key under which the chosen regions are returned with RESULT_OK.
     */
    public static final String RegionSelectedData = "RegionSelectedData";

    List<Map<String, String>> selectedList = new ArrayList<Map<String, String>>();
    /**
     * Drill-down path: each entry is a region clicked to open its children, so its size is the
     * current depth below the top level.
     */
    List<Map<String, String>> backflaglist = new ArrayList<Map<String, String>>();


    /**
     * 返回上一级地区列表,已在顶层时关闭页面
     */
    public void backLogic() {
        if (this.backflaglist.size() == 0) {
            this.finish();
        } else {
            if (this.backflaglist.size() == 1) {
                list = CodeItemsTask.queryAreaCodes(2, "", "");
                adapter.notifyDataSetChanged();
            } else {
                // Reload the parent level, the children of the second-to-last clicked item. E.g.
                // path ["32","3205"] reloads the four-digit codes under "32".
                Map<String, String> map = this.backflaglist.get(backflaglist.size() - 2);
                list = CodeItemsTask.queryAreaCodes(map.get("ItemValue").length() + 2, map.get("ItemValue"), "");
                adapter.notifyDataSetChanged();
            }
        }
        // Pop only after reloading, because the branches above read the entry before the last one.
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

        adapter = new CMP_RegionChoose_Activity$ListAdapter(this);
        lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);


        // An empty local query means no code data yet. Fetch it in the background; the callback
        // reloads the top level.
        if (this.list.size() == 0) {
            CodeItemsTask task = new CodeItemsTask();
            task.refreshHandler = new CMP_RegionChoose_Activity$1(this);
            task.start();
        }
    }

    /**
     * 编码不足6位时进入下一级地区,否则切换该地区的选中状态
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> item = list.get(position);
        // Codes grow two digits per level, so "32" lists "32xx" and "3205" lists "3205xx". Codes
        // of six or more characters toggle selection instead of opening a level.
        if (item.get("ItemValue").length() < 6) {
            list = CodeItemsTask.queryAreaCodes(item.get("ItemValue").length() + 2, item.get("ItemValue"), "");
            adapter.notifyDataSetChanged();
            backflaglist.add(item);
        } else {
            // contains and remove compare maps by content, so a row reloaded as a new map still
            // matches its earlier selection.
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
        // The caller reads the selected region maps back under RegionSelectedData.
        intent.putExtra(RegionSelectedData, (Serializable) selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void refreshRightBarTitle() {
        getNbBar().nbRightText.setText("确定(" + selectedList.size() + ")");
    }
}
