package com.quaralia.cmp.tripplan.actys;

import com.quaralia.frame.core.task.RefreshCallback;

import java.util.List;

class CMP_TripPlanList_Activity$1 implements RefreshCallback
{

    @Override
    public void refresh(Object obj)
    {
        activity.hideProgress();
        // A null result hides the progress but sets no adapter, so the list stays empty.
        if(obj != null)
        {
            activity.list = (List)obj;
            // The adapter is attached only after list is set, because getCount reads
            // activity.list.
            activity.lv.setAdapter(new CMP_TripPlanList_Activity$LstAdapter(activity));
        }
    }

    final CMP_TripPlanList_Activity activity;

    CMP_TripPlanList_Activity$1(CMP_TripPlanList_Activity cmp_tripplanlist_activity)
    {
        activity = cmp_tripplanlist_activity;
    }
}
