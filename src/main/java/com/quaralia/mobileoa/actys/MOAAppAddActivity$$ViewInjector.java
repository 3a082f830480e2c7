/*
 * Binds the appList ListView of MOAAppAddActivity from source by id, requiring the view to be
 * present, and reset clears that single field again.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class MOAAppAddActivity$$ViewInjector<T extends MOAAppAddActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appList, "field 'appList'");
    target.appList = finder.castView(view, R.id.appList, "field 'appList'");
  }

  @Override public void reset(T target) {
    target.appList = null;
  }
}
