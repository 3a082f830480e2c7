package com.quaralia.cmp.tripplan.actys;

import android.widget.TextView;

/**
 * Caches the five text views of a trip row in the row's tag.
 */
class CMP_TripPlanList_Activity$LstAdapter$ViewHoler
{

    final CMP_TripPlanList_Activity$LstAdapter adapter;
    TextView tvArea;
    TextView tvContent;
    TextView tvDate;
    TextView tvOuName;
    TextView tvPersionName;

    CMP_TripPlanList_Activity$LstAdapter$ViewHoler(CMP_TripPlanList_Activity$LstAdapter lstadapter)
    {
        adapter = lstadapter;
    }
}
