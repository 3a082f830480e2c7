/*
 * Puts a two-segment tab control for inbox and outbox into the nav bar and shows the tapped
 * segment's title in a toast.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;

public class SMPNavBarTabButtonFragment extends SMPBaseFragment implements SegActionListener {
    private static final String[] titles = new String[]{"收件箱", "发件箱"};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBarSeg mab = new ActionBarSeg(getActivity(), this, titles, R.drawable.frm_nav_tab_bg, 0);
        getNbBar().addNBCustomView(mab.build());
    }

    @Override
    public void segAction(int index) {
        // The index picks from the same titles array passed to ActionBarSeg, so it must be 0 or 1.
        ToastUtils.showToast(getContext(), titles[index]);
    }
}
