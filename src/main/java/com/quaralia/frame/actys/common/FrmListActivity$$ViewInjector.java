/*
 * Binds the list activity's swipe refresh layout and swipe menu list view by id into its public
 * fields; reset sets both fields back to null.
 */
package com.quaralia.frame.actys.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class FrmListActivity$$ViewInjector<T extends FrmListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout lacking either id fails here with an error naming the
    // field.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.listView = null;
  }
}
