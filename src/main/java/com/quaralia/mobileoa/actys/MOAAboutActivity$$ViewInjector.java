/*
 * Binds MOAAboutActivity's views: the finder looks up tv_appname and casts it into tvAppname, then
 * puts a debouncing click listener on tv_initpage that calls onClickInitpage. reset nulls only
 * tvAppname, because the click target is held by the listener rather than by a field.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.xtcs.R;

public class MOAAboutActivity$$ViewInjector<T extends MOAAboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_appname, "field 'tvAppname'");
    target.tvAppname = finder.castView(view, R.id.tv_appname, "field 'tvAppname'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // opens the init page once.
    view = finder.findRequiredView(source, R.id.tv_initpage, "method 'onClickInitpage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickInitpage(v);
        }
      });
  }

  @Override public void reset(T target) {
    target.tvAppname = null;
  }
}
