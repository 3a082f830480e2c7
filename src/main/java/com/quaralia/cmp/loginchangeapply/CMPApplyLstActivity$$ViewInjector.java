/*
 * Binds and unbinds the activity's lvApply list view for ButterKnife: inject looks up the required
 * view by id in the source and casts it to ListView, and reset clears the field.
 */
package com.quaralia.cmp.loginchangeapply;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class CMPApplyLstActivity$$ViewInjector<T extends CMPApplyLstActivity>
  implements Injector<T>
{

  @Override
public void inject(Finder finder, T target, Object source) {
        target.lvApply = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lvApply, "field 'lvApply'"), R.id.lvApply, "field 'lvApply'");
    }

  @Override
public void reset(T target) {
        target.lvApply = null;
    }
}
