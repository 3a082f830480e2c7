/*
 * Binds a list of MOASortModel already ordered by sort letter. Each row shows a letter header only
 * when it is the first row of its letter group, using getSectionForPosition and
 * getPositionForSection. The name, title and photo come from the model.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOASortModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按首字母排好的人员列表；每组首字母的第一行上显示该字母。
 */
public class SortAdapter extends BaseAdapter {
    final Context context;
    final List<MOASortModel> list;

    public SortAdapter(Context context, List<MOASortModel> list) {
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

    /** 首字母为 section 的第一行的位置，没有时为 -1。 */
    public int getPositionForSection(int section) {
        // Linear scan that returns the first match. It relies on the list being sorted, so that
        // this row is the head of its group.
        for (int i = 0; i < list.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter; for example, "B" gives 66. Sort
        // letters must be non-empty.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.moa_sort_adapter_item, parent, false);
        }
        MOASortModel m = list.get(position);
        TextView letter = (TextView) v.findViewById(R.id.tvLetter);
        letter.setText(m.getSortLetters());
        // The header shows only on the first row of a group. For example, letters A, A, B show
        // headers at rows 0 and 2.
        letter.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.tvSortName)).setText(m.getName());
        ((TextView) v.findViewById(R.id.tvSortTitle)).setText(m.getTitle());
        // img_man_head_bg is the default image while the photo from getPhoto loads or fails.
        ImageLoader.getInstance().displayImage(m.getPhoto(), (ImageView) v.findViewById(R.id.ivSortPhoto),
                ImageOptions.getOptions(R.drawable.img_man_head_bg));
        return v;
    }
}
