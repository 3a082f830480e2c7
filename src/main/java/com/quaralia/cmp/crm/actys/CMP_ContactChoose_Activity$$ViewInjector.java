/*
 * Binds the contact picker's swipe-refresh layout and list view from the inflated layout into the
 * activity's fields by id, going through the finder's required lookup for each, and clears both
 * fields again on reset.
 */
package com.quaralia.cmp.crm.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class CMP_ContactChoose_Activity$$ViewInjector<T extends com.quaralia.cmp.crm.actys.CMP_ContactChoose_Activity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSwipeLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'"), R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.lv = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv, "field 'lv'"), R.id.lv, "field 'lv'");
  }

  /**
   * Nulls both view references so the activity stops holding views after the views are unbound.
   */
  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.lv = null;
  }
}
