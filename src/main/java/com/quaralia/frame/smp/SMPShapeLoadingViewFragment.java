/*
 * Shows the base fragment's shape loading indicator when the open button is clicked and hides it
 * three seconds later.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.xtcs.R;

public class SMPShapeLoadingViewFragment extends SMPBaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setLayout(R.layout.smp_shapeloading);

		((Button) findViewById(R.id.openBtn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showShapeLoading();

						// Created inside onClick on the UI thread, this Handler posts back to that
						// thread, so hideShapeLoading runs there after 3000 ms. A second click
						// within that time schedules another hide.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								hideShapeLoading();
							}
						}, 3000);
					}
				});
	}
}
