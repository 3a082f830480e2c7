package com.quaralia.cmp.tripplan.actys;

import android.os.Bundle;
import android.widget.ListView;

import com.quaralia.cmp.tripplan.model.Model_Trip;
import com.quaralia.cmp.tripplan.region.SelectBusinessTripPlanTask;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.List;

/**
 * Lists the trip plans for one date, loaded in the background.
 */
public class CMP_TripPlanList_Activity extends MOABaseActivity
{

    ListView lv;
    
    List<Model_Trip> list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("出差人员");
        setLayout(R.layout.cmp_businesstripplanlist_activity);
        lv=(ListView)this.findViewById(R.id.lv);
        
        // Passed by the caller under "dateStr". It is null when the extra is absent.
        String dateStr=getIntent().getStringExtra("dateStr");
        

        // Stays shown until the task callback hides it.
        showProgress();
        SelectBusinessTripPlanTask task=new SelectBusinessTripPlanTask();
        task.date=dateStr;
        task.refreshHandler=new CMP_TripPlanList_Activity$1(this);
		task.start();
    }
    
}
