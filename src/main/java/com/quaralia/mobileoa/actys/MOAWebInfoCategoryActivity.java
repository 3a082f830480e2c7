/*
 * onCreate binds the shared categories list to the ListView through the inline adapter and starts
 * GetWebInfoCategoryTreeTask. When the task finishes, refresh replaces the list. onItemClick then
 * asks WebInfoDataHelper whether the tapped category has children and starts the next screen with
 * its guid and name.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.WebInfoDataHelper;
import com.quaralia.mobileoa.model.MOAWebInfoCateGoryModel;
import com.quaralia.mobileoa.request.GetWebInfoCategoryTreeTask;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分类：列出 CategoryGuid 分类（"" 为根）的下级分类。根一级从服务器取分类树并保存，下级从保存的分类树中取。
 * 点一个分类：有下级分类时进入下一级，否则打开该分类的资讯列表（MOAWebInfoListActivity）。
 */
public class MOAWebInfoCategoryActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Backing list for the adapter below. It is only replaced in refresh, followed by
     * notifyDataSetChanged.
     */
    final List<MOAWebInfoCateGoryModel> categories = new ArrayList<MOAWebInfoCateGoryModel>();
    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Recycled rows are reused; only the name is rebound.
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.moa_webinfocategory_adapter, parent, false);
            }
            ((TextView) v.findViewById(R.id.tvCategoryName)).setText(categories.get(position).CateGoryName);
            return v;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_webinfocategory_layout);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        String parent = getIntent().getStringExtra("CategoryGuid");
        // The task uses id 1. The parent guid is the cache key, and the cache is read only when
        // parent is non-empty; a null or "" parent always makes a request.
        GetWebInfoCategoryTreeTask task = new GetWebInfoCategoryTreeTask(1, this);
        task.cacheKey = parent;
        task.fromCache = !TextUtils.isEmpty(parent);
        showProgress();
        task.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(int taskId, Object obj) {
        hideProgress();
        // A List means the categories arrived. Anything else is assumed to be a JsonObject and is
        // handed to JsonResponseHandler.
        if (obj instanceof List) {
            // Clears before adding, so a repeated result replaces the rows instead of appending
            // them.
            categories.clear();
            categories.addAll((List<MOAWebInfoCateGoryModel>) obj);
            adapter.notifyDataSetChanged();
        } else {
            new JsonResponseHandler(this, (JsonObject) obj, null, null, null, null).handle();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MOAWebInfoCateGoryModel c = categories.get(position);
        // A null or empty child list opens MOAWebInfoListActivity; any children open another level
        // of this activity.
        List<MOAWebInfoCateGoryModel> children = WebInfoDataHelper.getCategoryTree(c.CateGoryGuid);
        Intent intent = new Intent(getContext(), children != null && !children.isEmpty()
                ? MOAWebInfoCategoryActivity.class : MOAWebInfoListActivity.class);
        intent.putExtra("CategoryGuid", c.CateGoryGuid);
        // The tapped category's name is passed as "viewtitle" for the next screen.
        intent.putExtra("viewtitle", c.CateGoryName);
        startActivity(intent);
    }
}
