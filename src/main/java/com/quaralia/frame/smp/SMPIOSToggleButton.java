/*
 * Displays a toggle button demo layout with no behavior of its own beyond the base fragment.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.xtcs.R;

public class SMPIOSToggleButton extends SMPBaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.smp_togglebutton);
    }
}
