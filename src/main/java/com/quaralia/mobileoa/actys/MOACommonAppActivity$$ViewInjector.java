/*
 * Binds MOACommonAppActivity's appList field to the ListView with id appList, failing through
 * findRequiredView when it is missing, and nulls it in reset.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class MOACommonAppActivity$$ViewInjector<T extends com.quaralia.mobileoa.actys.MOACommonAppActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appList, "field 'appList'");
    target.appList = finder.castView(view, R.id.appList, "field 'appList'");
  }

  @Override public void reset(T target) {
    target.appList = null;
  }
}
