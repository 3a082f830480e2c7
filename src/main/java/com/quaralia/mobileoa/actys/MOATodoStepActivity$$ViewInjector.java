/*
 * Generated ButterKnife injector for MOATodoStepActivity. inject finds the required view
 * R.id.webStep, casts it to WebView and assigns target.webStep. reset sets that field back to
 * null.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class MOATodoStepActivity$$ViewInjector<T extends MOATodoStepActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.webStep = ((WebView)finder.castView((View)finder.findRequiredView(source, R.id.webStep, "field 'webStep'"), R.id.webStep, "field 'webStep'"));
  }

  @Override
  public void reset(T target)
  {
    target.webStep = null;
  }
}
