package com.quaralia.cmp.tripplan.actys;

import com.quaralia.cmp.tripplan.region.CodeItemsTask;
import com.quaralia.frame.core.task.RefreshCallback;

class CMP_RegionChoose_Activity$1 implements RefreshCallback
{

    @Override
    public void refresh(Object obj)
    {
        // A true result means the code data is now available, so the top level is queried again.
        // False leaves the list empty.
        boolean bp = ((Boolean)obj).booleanValue();
        if(bp)
        {
            activity.list = CodeItemsTask.queryAreaCodes(2, "", "");
            activity.adapter.notifyDataSetChanged();
        }
    }

    final CMP_RegionChoose_Activity activity;

    CMP_RegionChoose_Activity$1(CMP_RegionChoose_Activity cmp_regionchoose_activity)
    {
        activity = cmp_regionchoose_activity;
    }
}
