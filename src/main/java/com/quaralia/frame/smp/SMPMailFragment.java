/*
 * Shows a fixed mail layout and has no behaviour of its own.
 */
package com.quaralia.frame.smp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.frame.xtcs.R;

/**
 * The mail child of SMPNavigationFragment, beside SMPNoticeFragment.
 */
public class SMPMailFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes false because the fragment manager adds the returned view to the container
		// itself.
		return inflater.inflate(R.layout.smp_mail_fragment, container, false);
	}
}
