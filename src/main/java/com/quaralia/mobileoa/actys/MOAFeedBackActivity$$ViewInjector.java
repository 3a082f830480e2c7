/*
 * Binds the feedback screen's three view fields by resource id through the ButterKnife Finder, and
 * clears them in reset. findRequiredView fails with the quoted field text when a view is missing,
 * and castView casts it to the field's type.
 */
package com.quaralia.mobileoa.actys;

import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;
import com.zcw.togglebutton.ToggleButton;

public class MOAFeedBackActivity$$ViewInjector<T extends MOAFeedBackActivity>
		implements Injector<T> {
	@Override
	public void inject(
			final Finder finder,
			final T target,
			final Object source) {
		target.etFeedBack = finder.castView(finder.<EditText> findRequiredView(
				source, R.id.etFeedback, "field 'etFeedBack'"),
				R.id.etFeedback, "field 'etFeedBack'");
		target.rlBottomBar = finder.castView(finder
				.<RelativeLayout> findRequiredView(source, R.id.rlBottomBar,
						"field 'rlBottomBar'"), R.id.rlBottomBar,
				"field 'rlBottomBar'");
		target.tbNotice = finder.castView(finder
				.<ToggleButton> findRequiredView(source, R.id.tbNotice,
						"field 'tbNotice'"), R.id.tbNotice, "field 'tbNotice'");
	}

	@Override
	public void reset(final T target) {
		// reset nulls the same three fields, so the target keeps no views after unbinding.
		target.etFeedBack = null;
		target.rlBottomBar = null;
		target.tbNotice = null;
	}
}
