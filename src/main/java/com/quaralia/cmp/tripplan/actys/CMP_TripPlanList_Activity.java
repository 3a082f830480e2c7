/*
 * Shows the business trips for a date passed in the "dateStr" intent extra. onCreate shows a
 * progress indicator and starts a SelectBusinessTripPlanTask for that date. TripsLoadedCallback
 * hides the indicator, stores the result in list and installs a new LstAdapter, so the ListView
 * has no adapter until the task answers. Rows are grouped visually by department by hiding a
 * repeated department name.
 */
package com.quaralia.cmp.tripplan.actys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.tripplan.model.Model_Trip;
import com.quaralia.cmp.tripplan.region.SelectBusinessTripPlanTask;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.List;

public class CMP_TripPlanList_Activity extends MOABaseActivity
{

    ListView lv;
    
    /**
     * Null until the callback assigns it; LstAdapter is created and reads it only after that.
     */
    List<Model_Trip> list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("出差人员");
        setLayout(R.layout.cmp_businesstripplanlist_activity);
        lv=(ListView)this.findViewById(R.id.lv);
        
        // May be null if the extra is absent; it is handed to the task as is.
        String dateStr=getIntent().getStringExtra("dateStr");
        

        showProgress();
        SelectBusinessTripPlanTask task=new SelectBusinessTripPlanTask();
        task.date=dateStr;
        task.refreshHandler=new TripsLoadedCallback(this);
		task.start();
    }
    

    static class LstAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return activity.list.size();
        }

        @Override
        public Object getItem(int i)
        {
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
            LstAdapter.ViewHoler viewholer = null;
            // A recycled row carries its holder in the tag, so views are looked up once per
            // inflated row.
            if(view == null)
            {
                viewholer = new LstAdapter.ViewHoler(this);
                view = layoutinflater.inflate(R.layout.cmp_businesstripplan_list_adapter, null);
                viewholer.tvOuName = (TextView)view.findViewById(R.id.tvDept);
                viewholer.tvPersionName = (TextView)view.findViewById(R.id.tvPersonName);
                viewholer.tvArea = (TextView)view.findViewById(R.id.tvArea);
                viewholer.tvDate = (TextView)view.findViewById(R.id.tvDate);
                viewholer.tvContent = (TextView)view.findViewById(R.id.tvContent);
                view.setTag(viewholer);
            } else
            {
                viewholer = (LstAdapter.ViewHoler)view.getTag();
            }
            Model_Trip model_trip = activity.list.get(i);
            // Text fields are set on every bind, overwriting whatever the recycled row showed.
            viewholer.tvOuName.setText(model_trip.OUName);
            viewholer.tvPersionName.setText(model_trip.UserName);
            viewholer.tvArea.setText(model_trip.Area);
            viewholer.tvDate.setText(model_trip.DateTime);
            viewholer.tvContent.setText(model_trip.WorkContent);
            // 与上一行部门相同时隐藏部门名称
            if(i > 0)
            {
                Model_Trip model_trip1 = activity.list.get(i - 1);
                // Only adjacent rows are merged. E.g. departments A, A, B show A, hide the second A,
                // then show B. OUName must not be null.
                if(model_trip.OUName.equals(model_trip1.OUName))
                    viewholer.tvOuName.setVisibility(View.GONE);
                else
                    viewholer.tvOuName.setVisibility(View.VISIBLE);
            } else
            {
                // The first row has no predecessor, so its department is always shown. Both
                // branches set visibility because a recycled view may still hold GONE from an
                // earlier row.
                viewholer.tvOuName.setVisibility(View.VISIBLE);
            }
            // WorkContent must not be null. Blank or whitespace-only content hides the content
            // line, and visibility is set both ways for the same recycling reason.
            if(model_trip.WorkContent.trim().length() == 0)
                viewholer.tvContent.setVisibility(View.GONE);
            else
                viewholer.tvContent.setVisibility(View.VISIBLE);
            return view;
        }

        final CMP_TripPlanList_Activity activity;

        LstAdapter(CMP_TripPlanList_Activity cmp_tripplanlist_activity)
        {
            activity = cmp_tripplanlist_activity;
        }

        static class ViewHoler
        {

            final LstAdapter adapter;
            TextView tvArea;
            TextView tvContent;
            TextView tvDate;
            TextView tvOuName;
            TextView tvPersionName;

            ViewHoler(LstAdapter lstadapter)
            {
                adapter = lstadapter;
            }
        }
    }

    static class TripsLoadedCallback implements RefreshCallback
    {

        @Override
        public void refresh(Object obj)
        {
            // The indicator is hidden even on a null result, which leaves list null and no adapter
            // set, so nothing is shown.
            activity.hideProgress();
            if(obj != null)
            {
                // The raw cast assumes the task delivers Model_Trip elements; a wrong element type
                // would fail later in getView, not here.
                activity.list = (List)obj;
                // A fresh adapter is installed for each result rather than notifying an existing
                // one.
                activity.lv.setAdapter(new LstAdapter(activity));
            }
        }

        final CMP_TripPlanList_Activity activity;

        TripsLoadedCallback(CMP_TripPlanList_Activity cmp_tripplanlist_activity)
        {
            activity = cmp_tripplanlist_activity;
        }
    }
}
