/*
 * Binds each MOATodoHandleModel to a moa_todolist_adapter row showing Title, SendUserName and
 * SendDate.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOATodoHandleModel;

import java.util.List;

/**
 * 待办/已办列表：标题、发送人与时间。
 */
public class HandleAdapter extends BaseAdapter {
    final List<MOATodoHandleModel> list;
    final Context context;

    /**
     * Keeps the caller's list by reference. Changes made by the owner appear after
     * notifyDataSetChanged.
     */
    public HandleAdapter(List<MOATodoHandleModel> list, Context context) {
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
            // The layout is inflated once per recycled view; later binds only reset the texts.
            v = LayoutInflater.from(context).inflate(R.layout.moa_todolist_adapter, parent, false);
        }
        MOATodoHandleModel m = list.get(position);
        ((TextView) v.findViewById(R.id.tvTodoTitle)).setText(m.Title);
        ((TextView) v.findViewById(R.id.tvTodoSender)).setText(m.SendUserName);
        ((TextView) v.findViewById(R.id.tvTodoDate)).setText(m.SendDate);
        return v;
    }
}
