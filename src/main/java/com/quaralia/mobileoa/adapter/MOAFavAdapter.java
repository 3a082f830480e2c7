/*
 * Binds each MOAFavMoedl to a moa_collect_favlist_adapter row showing the type label, name and
 * date.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOAFavMoedl;

import java.util.List;

/**
 * 一个分类中的收藏：类别（邮件或资讯）、名称与收藏时间。
 */
public class MOAFavAdapter extends BaseAdapter {
    final Context context;
    final List<MOAFavMoedl> list;

    /**
     * The list is held by reference, not copied.
     */
    public MOAFavAdapter(Context context, List<MOAFavMoedl> list) {
        this.context = context;
        this.list = list;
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
            v = LayoutInflater.from(context).inflate(R.layout.moa_collect_favlist_adapter, parent, false);
        }
        MOAFavMoedl m = list.get(position);
        ((TextView) v.findViewById(R.id.tvFavType)).setText("1".equals(m.FavType) ? "邮件" : "2".equals(m.FavType) ? "资讯" : "");
        ((TextView) v.findViewById(R.id.tvFavName)).setText(m.FavName);
        ((TextView) v.findViewById(R.id.tvFavDate)).setText(m.FavDate);
        return v;
    }
}
