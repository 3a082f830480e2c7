/*
 * Binds the platform-settings screen's views to fields on the target and wires its listeners, in
 * the Butter Knife injector style. inject looks up each required view by id in source, casts it
 * and stores it on the target. It then attaches a check listener to the Java radio button and
 * debounced click listeners to the test and save buttons, each forwarding to a method on the
 * target. reset nulls only the fields that inject filled.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.xtcs.R;

public class MOASetPlatform$$ViewInjector<T extends MOASetPlatform> implements Injector<T> {
  /**
   * target is final because the anonymous listeners below capture it and call back into it long
   * after inject returns.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    target.etPlatformUrl = finder.castView(finder.findRequiredView(source, R.id.etPlatformUrl, "field 'etPlatformUrl'"), R.id.etPlatformUrl, "field 'etPlatformUrl'");
    target.rbWxx = finder.castView(finder.findRequiredView(source, R.id.rb_wxx, "field 'rbWxx'"), R.id.rb_wxx, "field 'rbWxx'");
    target.rbHx = finder.castView(finder.findRequiredView(source, R.id.rb_hx, "field 'rbHx'"), R.id.rb_hx, "field 'rbHx'");
    target.rbNo = finder.castView(finder.findRequiredView(source, R.id.rb_no, "field 'rbNo'"), R.id.rb_no, "field 'rbNo'");
    View view;
    // This id feeds both a field and a listener, so it is looked up once into view and reused; the
    // description names both uses for the error findRequiredView raises when the id is absent.
    view = finder.findRequiredView(source, R.id.rb_java, "field 'rbJAVA' and method 'onCheckedChanged'");
    target.rbJAVA = finder.castView(view, R.id.rb_java, "field 'rbJAVA'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Only the new checked state is forwarded; the button argument is dropped.
          target.onCheckedChanged(p1);
        }
      });
    target.rbNet = finder.castView(finder.findRequiredView(source, R.id.rb_net, "field 'rbNet'"), R.id.rb_net, "field 'rbNet'");
    target.etJavaWS = finder.castView(finder.findRequiredView(source, R.id.etJavaWS, "field 'etJavaWS'"), R.id.etJavaWS, "field 'etJavaWS'");
    target.tvJava = finder.castView(finder.findRequiredView(source, R.id.tv_java, "field 'tvJava'"), R.id.tv_java, "field 'tvJava'");
    target.deviceIdTv = finder.castView(finder.findRequiredView(source, R.id.moa_platformset_deviceid, "field 'deviceIdTv'"), R.id.moa_platformset_deviceid, "field 'deviceIdTv'");
    // view is reused for the two buttons, which have no fields, only click methods.
    view = finder.findRequiredView(source, R.id.btTestConnect, "method 'connectTest'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.connectTest();
        }
      });
    view = finder.findRequiredView(source, R.id.btSave, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.save();
        }
      });
  }

  /**
   * Only the view fields are cleared; the listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.etPlatformUrl = null;
    target.rbWxx = null;
    target.rbHx = null;
    target.rbNo = null;
    target.rbJAVA = null;
    target.rbNet = null;
    target.etJavaWS = null;
    target.tvJava = null;
    target.deviceIdTv = null;
  }
}
