/*
 * Binds MOACollectionActivity's swipe-menu list field to the view with id lvCollection, failing
 * through findRequiredView when it is absent, and clears the field in reset.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class MOACollectionActivity$$ViewInjector<T extends com.quaralia.mobileoa.actys.MOACollectionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvCollection, "field 'mlistview'");
    target.mlistview = finder.castView(view, R.id.lvCollection, "field 'mlistview'");
  }

  @Override public void reset(T target) {
    target.mlistview = null;
  }
}
