package com.quaralia.cmp.tripplan.actys;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds a row's views in the row's tag so recycled rows skip findViewById.
 */
class CMP_RegionChoose_Activity$ListAdapter$ViewHolder
{

    final CMP_RegionChoose_Activity$ListAdapter adapter;
    public CheckBox cb;
    public TextView tvInfo;

    CMP_RegionChoose_Activity$ListAdapter$ViewHolder(CMP_RegionChoose_Activity$ListAdapter listadapter)
    {
        adapter = listadapter;
    }
}
