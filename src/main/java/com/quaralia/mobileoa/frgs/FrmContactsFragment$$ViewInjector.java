/*
 * Binds the fragment's list view and swipe-refresh layout from the given source by id, failing if
 * either view is missing, and reset nulls both fields so the fragment drops those view references.
 */
package com.quaralia.mobileoa.frgs;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class FrmContactsFragment$$ViewInjector<T extends com.quaralia.mobileoa.frgs.FrmContactsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
  }

  @Override public void reset(T target) {
    target.lv = null;
    target.mSwipeLayout = null;
  }
}
