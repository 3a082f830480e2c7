/*
 * Follows the same flow with a SideMenu instead of a grid popup. The right navigation-bar button
 * gets an icon; each press builds the menu once if needed, then toggles it. The menu lists six
 * entries, and tapping one toasts that entry's title.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.NbImageView;
import com.quaralia.frame.core.controls.SideMenu;
import com.quaralia.frame.xtcs.R;

public class SMPPullMenuFragment extends SMPBaseFragment {

	SideMenu popupWindow;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNBRight() {
		if (popupWindow == null) {
			// Six titles, the same three repeated twice; each must keep the position of its icon
			// in iconIds, since the click index reads titles directly.
			final String[] titles = { "写邮件", "发公告", "创建日程", "写邮件", "发公告", "创建日程" };
			int[] iconIds = { R.drawable.moa_email_add_btn,
					R.drawable.moa_announce_btn, R.drawable.moa_add_schedule_btn,
					R.drawable.moa_email_add_btn, R.drawable.moa_announce_btn,
					R.drawable.moa_add_schedule_btn };

			NbImageView btn = getNbBar().nbRight;
			popupWindow = new SideMenu(getActivity(), btn, titles, iconIds,
					new IconClickListener() {
						
						@Override
						public void iconClick(int index) {
							Toast.makeText(getContext(), titles[index], Toast.LENGTH_SHORT).show();
						}
					});
		}
		// Runs on every press, including the first, so the menu opens right after it is created.
		popupWindow.toggle();
	}
}
