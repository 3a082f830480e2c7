/*
 * Binds the activity's linAllView field to the view with id R.id.linAllView in the given source,
 * failing when that view is absent, and clears the field on reset.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

/**
 * Container class for ButterKnife field injection.
 */
public class MOATodoNextStepActivity$$ViewInjector<T extends MOATodoNextStepActivity>
        implements ButterKnife.Injector<T>
{

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		target.linAllView = (LinearLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.linAllView,
						"field 'linAllView'"), R.id.linAllView,
				"field 'linAllView'");
	}

	@Override
	public void reset(T target)
	{
		// After reset the field is null, so code touching linAllView later must not assume it is
		// set.
		target.linAllView = null;
	}
}
