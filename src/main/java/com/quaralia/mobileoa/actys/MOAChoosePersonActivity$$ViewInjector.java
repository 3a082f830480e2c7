/*
 * Binds the seven annotated view fields of MOAChoosePersonActivity to views looked up by layout id
 * through ButterKnife's Finder, and clears them again. inject needs the activity's layout to be in
 * place already, because every lookup is a required one. reset sets the same seven fields back to
 * null, so the activity keeps no view references after it.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

/**
 * Injects the views of {@link MOAChoosePersonActivity}.
 */
public class MOAChoosePersonActivity$$ViewInjector<T extends MOAChoosePersonActivity>
    implements Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {
        // Each binding first finds the view by id in source, then castView converts it to the
        // field's declared type. The quoted field name is passed to both calls so that a missing
        // or wrongly typed view is reported against that field.
        target.backTv = finder.castView(finder.findRequiredView(source,
                R.id.moa_chooseperson_back_tv, "field 'backTv'"),
                R.id.moa_chooseperson_back_tv, "field 'backTv'");
        target.checkAllTv = finder.castView(
                finder.findRequiredView(source,
                        R.id.moa_chooseperson_checkall_tv, "field 'checkAllTv'"),
                R.id.moa_chooseperson_checkall_tv, "field 'checkAllTv'");
        target.clearTv = finder.castView(
                finder.findRequiredView(source,
                        R.id.moa_chooseperson_clear_tv, "field 'clearTv'"),
                R.id.moa_chooseperson_clear_tv, "field 'clearTv'");
        target.operatorIv = finder.castView(
                finder.findRequiredView(source,
                        R.id.moa_chooseperson_opterator_iv, "field 'operatorIv'"),
                R.id.moa_chooseperson_opterator_iv, "field 'operatorIv'");
        target.listView = finder.castView(
                finder.findRequiredView(source,
                        R.id.moa_chooseperson_listview, "field 'listView'"),
                R.id.moa_chooseperson_listview, "field 'listView'");
        // line is declared as a plain View, so the found view is assigned directly without
        // castView.
        target.line = finder.findRequiredView(source,
                R.id.moa_chooseperson_line, "field 'line'");
        target.topBar = finder.castView(
                finder.findRequiredView(source, R.id.moa_chooseperson_bar,
                        "field 'topBar'"), R.id.moa_chooseperson_bar, "field 'topBar'");
    }

    @Override
    public void reset(T target) {
        target.backTv = null;
        target.checkAllTv = null;
        target.clearTv = null;
        target.operatorIv = null;
        target.listView = null;
        target.line = null;
        target.topBar = null;
    }
}
