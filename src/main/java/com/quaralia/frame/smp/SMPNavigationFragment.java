/*
 * Switches a content area between a mail fragment and a notice fragment from two buttons.
 * onCreateView creates both fragments and wires the buttons to onClick. onClick looks each
 * fragment up by its "mail" or "notice" tag, so each is added only on first selection and
 * afterwards just hidden or shown.
 */
package com.quaralia.frame.smp;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quaralia.frame.xtcs.R;

public class SMPNavigationFragment extends Fragment implements View.OnClickListener {
	Button btn1, btn2;
	SMPMailFragment mailFragment;
	SMPNoticeFragment noticeFragment;

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// These locals shadow the fields and hold what the fragment manager already has under each
		// tag, or null if that fragment was never added.
		Fragment mailFragment = getFragmentManager().findFragmentByTag("mail");
		Fragment noticeFragment = getFragmentManager().findFragmentByTag("notice");
		if (v == btn1) {
			if (mailFragment != null) {
				Log.i("tag", "Has Mail Tag");
				if (noticeFragment != null) {
					transaction.hide(noticeFragment);
				}
				transaction.show(mailFragment);

			}
			else {
				// On the first mail selection, hide the notice fragment if present, then add the
				// field instance under the mail tag so later clicks find it.
				if (noticeFragment != null) transaction.hide(noticeFragment);
				transaction.add(R.id.frgContent, this.mailFragment, "mail");
			}

		}
		else {
			// Any click not on btn1 (here btn2) mirrors the mail branch for the notice fragment.
			if (noticeFragment != null) {
				Log.i("tag", "Has notice Tag");
				if (mailFragment != null) {
					transaction.hide(mailFragment);
				}
				transaction.show(noticeFragment);
			}
			else {
				if (mailFragment != null) {
					transaction.hide(mailFragment);
				}
				transaction.add(R.id.frgContent, this.noticeFragment, "notice");
			}
		}
		// The hide, show and add steps queued above take effect together in this one commit.
		transaction.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smp_navigation_fragment, container, false);
		btn1 = (Button) view.findViewById(R.id.btn1);
		btn2 = (Button) view.findViewById(R.id.btn2);

		mailFragment = new SMPMailFragment();
		noticeFragment = new SMPNoticeFragment();

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		return view;
	}
}
