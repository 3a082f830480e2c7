/*
 * Binds the four switches and the sub-settings layout of the push settings screen to fields on the
 * target by id, failing if any is missing, and nulls them again in reset; no listeners are
 * attached here.
 */
package com.quaralia.mobileoa.actys;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOASettingMessagePushActivity$$ViewInjector<T extends MOASettingMessagePushActivity> implements Injector<T> {
  /**
   * target is not final here because no listener captures it.
   */
  @Override public void inject(Finder finder, T target, Object source) {
    target.switchNotify = finder.castView(finder.findRequiredView(source, R.id.switchNotify, "field 'switchNotify'"), R.id.switchNotify, "field 'switchNotify'");
    target.switchSound = finder.castView(finder.findRequiredView(source, R.id.switchSound, "field 'switchSound'"), R.id.switchSound, "field 'switchSound'");
    target.switchViba = finder.castView(finder.findRequiredView(source, R.id.switchViba, "field 'switchViba'"), R.id.switchViba, "field 'switchViba'");
    target.switchMicroBackReceive = finder.castView(finder.findRequiredView(source, R.id.switchMicroBackReceive, "field 'switchMicroBackReceive'"), R.id.switchMicroBackReceive, "field 'switchMicroBackReceive'");
    target.subSetItem = finder.castView(finder.findRequiredView(source, R.id.subSetItem, "field 'subSetItem'"), R.id.subSetItem, "field 'subSetItem'");
  }

  @Override public void reset(T target) {
    target.switchNotify = null;
    target.switchSound = null;
    target.switchViba = null;
    target.switchMicroBackReceive = null;
    target.subSetItem = null;
  }
}
