/*
 * Binds the three views of an EJSFragment's layout to its fields and clears them again. inject
 * looks each id up in source through the Finder, which requires the view to exist and casts it to
 * the field's type. reset sets the same three fields back to null.
 */
package com.quaralia.webloader.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class EJSFragment$$ViewInjector<T extends EJSFragment> implements Injector<T> {
    public void inject(Finder finder, T target, Object source) {
        target.llContent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llContent, "field 'llContent'"), R.id.llContent, "field 'llContent'");
        target.wv = (EJSWebView) finder.castView((View) finder.findRequiredView(source, R.id.wv, "field 'wv'"), R.id.wv, "field 'wv'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    public void reset(T target) {
        target.llContent = null;
        target.wv = null;
        target.swipeRefreshLayout = null;
    }
}
