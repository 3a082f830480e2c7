package com.quaralia.xiantao.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

/**
 * Butter Knife injector that binds the list view with id lv into mlistview on inject, failing if
 * the view is missing, and clears the field on reset.
 */
public class XT_TodoListActivity$$ViewInjector<T extends XT_TodoListActivity>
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
