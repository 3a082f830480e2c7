/*
 * Binds each MOAWebInfoModel to a row of the to-do list layout. It shows the title, coloured by
 * read state, then PublishOU in the sender slot and InfoDate in the date slot.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOAWebInfoModel;

import java.util.List;

/**
 * 资讯列表：标题（已读为灰色）、发布部门与日期。
 */
public class WebInfoListAdapter extends BaseAdapter {
    final Context context;
    final List<MOAWebInfoModel> list;

    public WebInfoListAdapter(Context context, List<MOAWebInfoModel> list) {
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
            // Reuses the to-do list row layout, so its tvTodo ids carry the info fields.
            v = LayoutInflater.from(context).inflate(R.layout.moa_todolist_adapter, parent, false);
        }
        MOAWebInfoModel m = list.get(position);
        TextView title = (TextView) v.findViewById(R.id.tvTodoTitle);
        title.setText(m.Title);
        // IsRead "1" greys the title. Any other value, including null, uses dark grey 0x333333,
        // and each bind resets the colour of recycled rows.
        title.setTextColor("1".equals(m.IsRead) ? Color.GRAY : Color.rgb(0x33, 0x33, 0x33));
        ((TextView) v.findViewById(R.id.tvTodoSender)).setText(m.PublishOU);
        ((TextView) v.findViewById(R.id.tvTodoDate)).setText(m.InfoDate);
        return v;
    }
}
