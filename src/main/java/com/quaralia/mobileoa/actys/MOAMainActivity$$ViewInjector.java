/*
 * Binds three views of MOAMainActivity. inject finds each required view by id in the source
 * (drawerLayout, circleProgressbar, circleProgressbarLayout), casts it to its field type and
 * assigns it to the matching target field. reset sets all three fields back to null.
 */
package com.quaralia.mobileoa.actys;

import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.xtcs.R;

public class MOAMainActivity$$ViewInjector<T extends MOAMainActivity> implements Injector<T>
{
  
  @Override
  public void inject(Finder finder, T target, Object source)
  {
    target.mDrawerLayout = ((DrawerLayout)finder.castView(finder.findRequiredView(source, R.id.drawerLayout, "field 'mDrawerLayout'"), R.id.drawerLayout, "field 'mDrawerLayout'"));
    target.circleProgressbar = ((CircleProgressbar)finder.castView(finder.findRequiredView(source, R.id.circleProgressbar, "field 'circleProgressbar'"), R.id.circleProgressbar, "field 'circleProgressbar'"));
    target.circleProgressbarLayout = ((LinearLayout)finder.castView(finder.findRequiredView(source, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'"), R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'"));
  }

  @Override
  public void reset(T target)
  {
    target.mDrawerLayout = null;
    target.circleProgressbar = null;
    target.circleProgressbarLayout = null;
  }
}
