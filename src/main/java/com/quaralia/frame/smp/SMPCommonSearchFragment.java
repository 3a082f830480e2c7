/*
 * Opens the shared search screen from the nav bar with a name-or-initials hint and writes the
 * returned keyword into a text view; cancelling leaves the view unchanged.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.actys.common.EpointCommonSearchActivity;
import com.quaralia.frame.xtcs.R;

public class SMPCommonSearchFragment extends SMPBaseFragment
{
    TextView tvResult;
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        this.setLayout(R.layout.smp_commonsearch);
        tvResult = (TextView) findViewById(R.id.tvResult);
        getNbBar().nbRight.setImageResource(R.drawable.img_nav_search2);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight()
    {
        EpointCommonSearchActivity.commonSearch(getActivity(),"姓名/拼音首字母", new EpointCommonSearchActivity.EpointCommonSearchListener()
        {
            @Override
            public void searchResult(String text)
            {
                // tvResult is found in onActivityCreated, so this callback relies on that having
                // run before the search returns.
                tvResult.setText("关键字:"+text);
            }

            @Override
            public void searchCancel()
            {

            }
        });
    }
}
