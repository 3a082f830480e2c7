/*
 * Binds each MOACollectCategoryInfoModel to a row showing the category name and, when present, its
 * description.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOACollectCategoryInfoModel;

import java.util.List;

/**
 * 收藏夹分类：名称与说明。
 */
public class MOACollectCategoryAdapter extends BaseAdapter {
    final List<MOACollectCategoryInfoModel> list;
    final Context context;

    /**
     * The list is held by reference, not copied.
     */
    public MOACollectCategoryAdapter(List<MOACollectCategoryInfoModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.moa_collect_category_adapter, parent, false);
        }
        MOACollectCategoryInfoModel m = list.get(position);
        ((TextView) v.findViewById(R.id.tvCategoryName)).setText(m.CateGoryName);
        TextView des = (TextView) v.findViewById(R.id.tvCategoryDes);
        des.setText(m.CategoryDes);
        // A null or empty CategoryDes hides the description line instead of leaving a blank gap.
        des.setVisibility(m.CategoryDes == null || m.CategoryDes.length() == 0 ? View.GONE : View.VISIBLE);
        return v;
    }
}
