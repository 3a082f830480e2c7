/*
 * Shows a fixed notice layout, inflated without attaching to the container because the fragment
 * manager adds the returned view itself.
 */
package com.quaralia.frame.smp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.frame.xtcs.R;

public class SMPNoticeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.smp_notice_fragment, container, false);
	}
}
