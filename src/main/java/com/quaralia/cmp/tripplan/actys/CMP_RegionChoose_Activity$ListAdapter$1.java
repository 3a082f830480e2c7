package com.quaralia.cmp.tripplan.actys;

import android.widget.CompoundButton;

import java.util.Map;

/**
 * Checkbox listener for one row's item. It keeps selectedList free of duplicates, then refreshes
 * the rows and the count on the confirm button.
 */
class CMP_RegionChoose_Activity$ListAdapter$1 implements android.widget.CompoundButton.OnCheckedChangeListener
{

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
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

    final CMP_RegionChoose_Activity$ListAdapter adapter;
    final Map item;

    CMP_RegionChoose_Activity$ListAdapter$1(CMP_RegionChoose_Activity$ListAdapter listadapter, Map map)
    {
        adapter = listadapter;
        item = map;
    }
}
