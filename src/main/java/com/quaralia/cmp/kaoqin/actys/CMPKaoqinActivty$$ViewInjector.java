/*
 * Binds the activity's poiList field to the required poiList ListView in the layout when injected,
 * and clears that field on reset.
 */
package com.quaralia.cmp.kaoqin.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class CMPKaoqinActivty$$ViewInjector<T extends CMPKaoqinActivty> implements Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field description if the view is missing, and
        // castView checks its type.
        view = finder.findRequiredView(source, R.id.poiList, "field 'poiList'");
        target.poiList = (ListView) finder.castView(view, R.id.poiList, "field 'poiList'");
    }

    @Override
    public void reset(T target) {
        target.poiList = null;
    }
}
