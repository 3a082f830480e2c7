/*
 * Puts an icon on the navigation bar's right button. Pressing it toggles a grid popup of three
 * titled icons anchored to that button, and tapping an icon shows its title in a short toast.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.GridPopupWindow;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.NbImageView;
import com.quaralia.frame.xtcs.R;

public class SMPPullMenu2Fragment extends SMPBaseFragment {

	GridPopupWindow popupWindow;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNBRight() {
		// The popup is built on the first press and then reused, so later presses only toggle it
		// open or closed.
		if (popupWindow == null) {
			final String[] titles = { "写邮件", "发公告", "创建日程" };
			int[] iconIds = { R.drawable.moa_email_add_btn,
					R.drawable.moa_announce_btn, R.drawable.moa_add_schedule_btn };

			NbImageView btn = getNbBar().nbRight;
			popupWindow = new GridPopupWindow(getActivity(), btn, titles,
					iconIds, new IconClickListener() {

						@Override
						public void iconClick(int index) {
							// The index reads titles directly, so titles and iconIds must stay in
							// the same order for the toast to match the tapped icon.
							Toast.makeText(getContext(), titles[index], Toast.LENGTH_SHORT).show();
						}
					});
		}
		popupWindow.toggle();
	}
}
