/*
 * Wires the detail screen's views and click handlers onto a MOAWebInfoDetailActivity. inject looks
 * up each view by resource id in source, casts it into the target's field, and attaches debounced
 * click listeners that call the target's handler methods. reset sets the view fields back to null.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.xtcs.R;

public class MOAWebInfoDetailActivity$$ViewInjector<T extends MOAWebInfoDetailActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  @SuppressWarnings("unchecked")
public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // and castView checks the view's type, so a layout without these ids cannot be injected.
    target.wvDetail = ((WebView)finder.castView((View)finder.findRequiredView(source, R.id.mail_detail_webview, "field 'wvDetail'"), R.id.mail_detail_webview, "field 'wvDetail'"));
    target.tvAttachTips = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvTips, "field 'tvAttachTips'"), R.id.tvTips, "field 'tvAttachTips'"));
    target.ivAttach = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ivLeft, "field 'ivAttach'"), R.id.ivLeft, "field 'ivAttach'"));
    // One lookup serves both the collect field and its click handler, and the same view variable
    // is then reused for the feedback button.
    View view = (View)finder.findRequiredView(source, R.id.ivMiddle, "field 'ivCollect' and method 'onClickIvCollect'");
    target.ivCollect = ((ImageView)finder.castView(view, R.id.ivMiddle, "field 'ivCollect'"));
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two favourite or feedback actions.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onClickIvCollect();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.ivRight, "field 'ivFeedBack' and method 'onClickFeedBack'");
    target.ivFeedBack = ((ImageView)finder.castView(view, R.id.ivRight, "field 'ivFeedBack'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onClickFeedBack();
      }
    });
    ((View)finder.findRequiredView(source, R.id.rlBlock, "method 'onClickAttachBtn'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onClickAttachBtn();
      }
    });
  }
  
  @Override
  public void reset(T target)
  {
    target.wvDetail = null;
    target.tvAttachTips = null;
    target.ivAttach = null;
    target.ivCollect = null;
    target.ivFeedBack = null;
  }
}
