/*
 * Shows the base fragment's loading indicator when the right nav-bar button is pressed, after the
 * base handling runs; nothing in this class hides it again.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.xtcs.R;

public class SMPEpointProgressFragment extends SMPBaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        showLoading();
    }
}
