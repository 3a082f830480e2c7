/*
 * Binds the activity's six @InjectView fields to views found in the given source through
 * ButterKnife's Finder, and clears them again in reset. Every lookup is required: if the layout
 * lacks one of the ids, findRequiredView raises an error naming the field from its description
 * string. The layout holding these ids must therefore be in place before inject runs. After reset
 * the fields are null, so any later dereference throws.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOADownloadAttachManagerActivity$$ViewInjector<T extends MOADownloadAttachManagerActivity> implements
        Injector<T>
{
    @Override
    public void inject(final Finder finder, final T target, Object source)
    {
        target.llTop = finder.castView((View)finder.findRequiredView(source, R.id.ll_top, "field 'llTop'"), R.id.ll_top,
                "field 'llTop'");
        target.finishTab = finder.castView(
                (View)finder.findRequiredView(source, R.id.moa_attach_manager_finish_tab, "field 'finishTab'"),
                R.id.moa_attach_manager_finish_tab, "field 'finishTab'");
        target.downloadTab = finder.castView(
                (View)finder.findRequiredView(source, R.id.moa_attach_manager_download_tab, "field 'downloadTab'"),
                R.id.moa_attach_manager_download_tab, "field 'downloadTab'");
        target.listView = finder.castView(
                (View)finder.findRequiredView(source, R.id.moa_attach_manager_listview, "field 'listView'"),
                R.id.moa_attach_manager_listview, "field 'listView'");
        target.finishLine = finder.castView(
                (View)finder.findRequiredView(source, R.id.moa_attach_manager_finish_line, "field 'finishLine'"),
                R.id.moa_attach_manager_finish_line, "field 'finishLine'");
        target.finishLine1 = finder.castView(
                (View)finder.findRequiredView(source, R.id.moa_attach_manager_finish_line1, "field 'finishLine1'"),
                R.id.moa_attach_manager_finish_line1, "field 'finishLine1'");
    }

    @Override
    public void reset(T target)
    {
        // Nulls every bound field so the target no longer holds these views after unbinding.
        target.llTop = null;
        target.finishTab = null;
        target.downloadTab = null;
        target.listView = null;
        target.finishLine = null;
        target.finishLine1 = null;
    }
}
