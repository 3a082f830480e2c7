/*
 * Generated ButterKnife injector for MOATodoListActivity. inject finds the required view R.id.lv
 * in source, casts it to ListView and stores it in target.mlistview. reset clears that field.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class MOATodoListActivity$$ViewInjector<T extends MOATodoListActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mlistview = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv, "field 'mlistview'"), R.id.lv, "field 'mlistview'"));
  }

  @Override
  public void reset(T target)
  {
    target.mlistview = null;
  }
}
