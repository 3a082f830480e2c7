/*
 * Binds the activity's list view to the view with id im_room_lv's sibling id im_lv and routes that
 * list's item clicks to the activity's onItemClick.
 */
package com.quaralia.mobileim.actys;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class IMGroupsMemberActivity$$ViewInjector<T extends IMGroupsMemberActivity> implements ButterKnife.Injector<T> {

	@Override
	public void reset(T target) {
		target.lv = null;
	}

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A single lookup supplies both the field and the click listener, and the description
		// names both for the failure message.
		view = finder.findRequiredView(source, R.id.im_lv, "field 'lv' and method 'onItemClick'");
		target.lv = finder.castView(view, R.id.im_lv, "field 'lv'");
		((AdapterView<?>) view).setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View itemView,
							int position,
							long id) {
						// target is final so this listener can capture it. All arguments pass
						// through unchanged.
						target.onItemClick(parent, itemView, position, id);
					}
				});
	}
}
