/*
 * Binds the settings screen's list, quit label and progress views to fields on the target, and
 * routes clicks on the quit row to quitLogin through a debounced listener; reset nulls those four
 * fields.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.xtcs.R;

public class MOASettingActivity$$ViewInjector<T extends MOASettingActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.setListView = finder.castView(finder.findRequiredView(source, R.id.setListView, "field 'setListView'"), R.id.setListView, "field 'setListView'");
    target.quitButton = finder.castView(finder.findRequiredView(source, R.id.quitButton, "field 'quitButton'"), R.id.quitButton, "field 'quitButton'");
    target.circleProgressbar = finder.castView(finder.findRequiredView(source, R.id.circleProgressbar, "field 'circleProgressbar'"), R.id.circleProgressbar, "field 'circleProgressbar'");
    target.circleProgressbarLayout = finder.castView(finder.findRequiredView(source, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'"), R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
    View view;
    // rl_quitButton is a different id from the quitButton field, so clicks are caught on a view
    // that has no field and only the quitLogin method is bound to it.
    view = finder.findRequiredView(source, R.id.rl_quitButton, "method 'quitLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.quitLogin();
        }
      });
  }

  @Override public void reset(T target) {
    target.setListView = null;
    target.quitButton = null;
    target.circleProgressbar = null;
    target.circleProgressbarLayout = null;
  }
}
