/*
 * Binds the activity's list by finding the required view with id lv in the source, casting it to
 * ListView and storing it in target.lv; reset sets that field back to null.
 */
package com.quaralia.mobileoa.actys;

import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOAMailSignActivity$$ViewInjector<T extends MOAMailSignActivity> implements Injector<T>
{
  @Override
  public void inject(Finder finder, T target, Object source) {
    target.lv = ((ListView)finder.castView(finder.findRequiredView(source, R.id.lv, "field 'lv'"), R.id.lv, "field 'lv'"));
  }

  @Override
  public void reset(T target) 
  {
    target.lv = null;
  }
}
