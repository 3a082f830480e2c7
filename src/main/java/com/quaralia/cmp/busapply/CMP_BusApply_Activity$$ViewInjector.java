/*
 * Binds the etBeiZhu view of the activity layout to the activity's etNotes field, and clears that
 * field on reset; findRequiredView throws when the view is absent.
 */
package com.quaralia.cmp.busapply;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class CMP_BusApply_Activity$$ViewInjector<T extends CMP_BusApply_Activity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.etNotes = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.etBeiZhu, "field 'etNotes'"), R.id.etBeiZhu, "field 'etNotes'"));
  }

  @Override
  public void reset(T target)
  {
    target.etNotes = null;
  }
}
