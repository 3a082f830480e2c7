package com.quaralia.cmp.tripplan.actys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

import java.util.Map;

class CMP_RegionChoose_Activity$ListAdapter extends BaseAdapter
{

    @Override
    public int getCount()
    {
        // Reads activity.list on every call, so assigning a new list and calling
        // notifyDataSetChanged shows another level.
        return activity.list.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Rows are looked up in activity.list by position, not through getItem.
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
        CMP_RegionChoose_Activity$ListAdapter$ViewHolder viewholder = null;
        if(view == null)
        {
            viewholder = new CMP_RegionChoose_Activity$ListAdapter$ViewHolder(this);
            view = layoutinflater.inflate(R.layout.cmp_regisonchoose_adapter, null);
            viewholder.tvInfo = (TextView)view.findViewById(R.id.tvInfo);
            viewholder.cb = (CheckBox)view.findViewById(R.id.cb);
            view.setTag(viewholder);
        } else
        {
            viewholder = (CMP_RegionChoose_Activity$ListAdapter$ViewHolder)view.getTag();
        }
        Map item = activity.list.get(i);
        viewholder.tvInfo.setText((CharSequence)item.get("ItemText"));
        // Replace the listener before setChecked. Otherwise a recycled checkbox would fire its old
        // listener against the previous row's item. The new listener then only re-applies the
        // state selectedList already holds.
        viewholder.cb.setOnCheckedChangeListener(new CMP_RegionChoose_Activity$ListAdapter$1(this, item));
        viewholder.cb.setChecked(activity.selectedList.contains(item));
        return view;
    }

    final CMP_RegionChoose_Activity activity;

    CMP_RegionChoose_Activity$ListAdapter(CMP_RegionChoose_Activity cmp_regionchoose_activity)
    {
        activity = cmp_regionchoose_activity;
    }
}
