/*
 * Adapts the owning fragment's records list to the ListView, drawing each record as one text view
 * showing its attend time above its location.
 */
package com.quaralia.cmp.kaoqin.frags;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.core.dimen.DensityUtil2;

class RecordAdapter extends BaseAdapter {
    final CMPKaoqinRecordFragment fragment;

    RecordAdapter(CMPKaoqinRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Reads the fragment's current list on each call, so the count follows whichever list the
        // fragment holds at that moment.
        return fragment.records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(fragment.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Left, top and bottom padding are converted from dp to pixels for the screen density.
        textView.setPadding(DensityUtil2.dp2px(fragment.getContext(), 10), DensityUtil2.dp2px(fragment.getContext(), 15), 10, DensityUtil2.dp2px(fragment.getContext(), 15));
        textView.setText(fragment.records.get(position).AttendTime + "\n" + fragment.records.get(position).AttendLocation);
        return textView;
    }
}
