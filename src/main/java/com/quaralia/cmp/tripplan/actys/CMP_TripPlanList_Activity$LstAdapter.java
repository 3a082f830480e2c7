package com.quaralia.cmp.tripplan.actys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.cmp.tripplan.model.Model_Trip;
import com.quaralia.frame.xtcs.R;

class CMP_TripPlanList_Activity$LstAdapter extends BaseAdapter
{

    @Override
    public int getCount()
    {
        // activity.list must be set before this adapter is attached.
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
        CMP_TripPlanList_Activity$LstAdapter$ViewHoler viewholer = null;
        if(view == null)
        {
            viewholer = new CMP_TripPlanList_Activity$LstAdapter$ViewHoler(this);
            view = layoutinflater.inflate(R.layout.cmp_businesstripplan_list_adapter, null);
            viewholer.tvOuName = (TextView)view.findViewById(R.id.tvDept);
            viewholer.tvPersionName = (TextView)view.findViewById(R.id.tvPersonName);
            viewholer.tvArea = (TextView)view.findViewById(R.id.tvArea);
            viewholer.tvDate = (TextView)view.findViewById(R.id.tvDate);
            viewholer.tvContent = (TextView)view.findViewById(R.id.tvContent);
            view.setTag(viewholer);
        } else
        {
            viewholer = (CMP_TripPlanList_Activity$LstAdapter$ViewHoler)view.getTag();
        }
        Model_Trip model_trip = activity.list.get(i);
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
            // then show B. OUName must not be null; 8 is View.GONE and 0 is View.VISIBLE.
            if(model_trip.OUName.equals(model_trip1.OUName))
                viewholer.tvOuName.setVisibility(8);
            else
                viewholer.tvOuName.setVisibility(0);
        } else
        {
            // Visibility is set on every path because recycled rows keep their previous state.
            viewholer.tvOuName.setVisibility(0);
        }
        // Blank or whitespace-only content hides the content line. WorkContent must not be null.
        if(model_trip.WorkContent.trim().length() == 0)
            viewholer.tvContent.setVisibility(8);
        else
            viewholer.tvContent.setVisibility(0);
        return view;
    }

    final CMP_TripPlanList_Activity activity;

    CMP_TripPlanList_Activity$LstAdapter(CMP_TripPlanList_Activity cmp_tripplanlist_activity)
    {
        activity = cmp_tripplanlist_activity;
    }
}
