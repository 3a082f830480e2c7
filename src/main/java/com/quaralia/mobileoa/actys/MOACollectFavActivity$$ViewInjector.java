/*
 * Binds MOACollectFavActivity's swipe-refresh layout and list fields to their views by id, failing
 * through findRequiredView when either view is absent. reset nulls both fields again so the
 * activity stops holding the views.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class MOACollectFavActivity$$ViewInjector<T extends com.quaralia.mobileoa.actys.MOACollectFavActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mswiprefresh'");
    target.mswiprefresh = finder.castView(view, R.id.swipeRefreshLayout, "field 'mswiprefresh'");
    view = finder.findRequiredView(source, R.id.lvCollection, "field 'mlistview'");
    target.mlistview = finder.castView(view, R.id.lvCollection, "field 'mlistview'");
  }

  @Override public void reset(T target) {
    target.mswiprefresh = null;
    target.mlistview = null;
  }
}
