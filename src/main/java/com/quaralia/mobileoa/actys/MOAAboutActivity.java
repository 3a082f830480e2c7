/*
 * About screen: onCreate sets the nav bar title and the layout, then shows the app name with its
 * version, and tapping tv_initpage opens the init page through InitPageAction.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.InitPageAction;

/**
 * 关于
 * 
 */
public class MOAAboutActivity extends MOABaseActivity
{
    @InjectView(R.id.tv_appname)
    TextView tvAppname;

    @OnClick(R.id.tv_initpage)
    public void onClickInitpage(View view)
    {
        InitPageAction.show(getActivity());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("关于我们");
        setLayout(R.layout.moa_about_layout);
        // With version name 2.1.0 the text is the app name followed by " V2.1.0".
        tvAppname.setText(getString(R.string.app_name) + " V" + AppVersionUtil.getVersionName(this));
    }
}
