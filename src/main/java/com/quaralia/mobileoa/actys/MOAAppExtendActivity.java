/*
 * Same steps as MOAAppAddActivity: initGuideFlags runs before the moa_appextend layout is set, and
 * getGuideConfigs then fills an AppListAdapter on appList.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.UserGuideHelper;
import com.quaralia.mobileoa.adapter.AppListAdapter;

public class MOAAppExtendActivity extends MOABaseActivity
{

    @InjectView(R.id.appList)
    ListView appList;

    private AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        UserGuideHelper.initGuideFlags();

        setLayout(R.layout.moa_appextend);

        // appList is read only after setLayout has set the layout it is bound from.
        adapter = new AppListAdapter(this, UserGuideHelper.getGuideConfigs());
        appList.setAdapter(adapter);
    }

}
