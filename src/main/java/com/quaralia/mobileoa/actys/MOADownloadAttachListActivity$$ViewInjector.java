/*
 * Binds the thirteen view fields of MOADownloadAttachListActivity to views from its layout, and
 * clears them again. inject looks up each id in the given source through the Finder, casts the
 * view to the field's type and stores it on the target. reset sets the same fields back to null.
 * The activity's onCreate calls setOnClickListener on six of these fields, so inject must have
 * filled them before that point.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOADownloadAttachListActivity$$ViewInjector<T extends MOADownloadAttachListActivity>
		implements
			Injector<T>
{
	/**
	 * Each id is passed twice: findRequiredView uses the id and the field description to report an
	 * id that is missing from source, and castView uses them again to report a view of the wrong
	 * type.
	 */
	public void inject(final Finder finder, final T target, Object source)
	{
		target.allLayout = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_list_all, "field 'allLayout'"),
				R.id.moa_attach_manager_list_all, "field 'allLayout'");
		target.docLayout = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_list_doc, "field 'docLayout'"),
				R.id.moa_attach_manager_list_doc, "field 'docLayout'");
		target.photoLayout = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_list_photo, "field 'photoLayout'"),
				R.id.moa_attach_manager_list_photo, "field 'photoLayout'");
		target.musicLayout = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_list_music, "field 'musicLayout'"),
				R.id.moa_attach_manager_list_music, "field 'musicLayout'");
		target.videoLayout = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_list_video, "field 'videoLayout'"),
				R.id.moa_attach_manager_list_video, "field 'videoLayout'");
		target.otherLayout = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_list_other, "field 'otherLayout'"),
				R.id.moa_attach_manager_list_other, "field 'otherLayout'");
		// listView is the only field here that is not a LinearLayout; castView takes its target
		// type from the field being assigned.
		target.listView = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_listview, "field 'listView'"),
				R.id.moa_attach_manager_listview, "field 'listView'");
		// The six finish_line ids fill the underline fields. startAnimToLayout moves only line and
		// reads the x positions of the others.
		target.line = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_finish_line_all, "field 'line'"),
				R.id.moa_attach_manager_finish_line_all, "field 'line'");
		target.docLine = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_finish_line_doc, "field 'docLine'"),
				R.id.moa_attach_manager_finish_line_doc, "field 'docLine'");
		target.photoLine = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_finish_line_photo, "field 'photoLine'"),
				R.id.moa_attach_manager_finish_line_photo, "field 'photoLine'");
		target.musicLine = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_finish_line_music, "field 'musicLine'"),
				R.id.moa_attach_manager_finish_line_music, "field 'musicLine'");
		target.videoLine = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_finish_line_video, "field 'videoLine'"),
				R.id.moa_attach_manager_finish_line_video, "field 'videoLine'");
		target.otherLine = finder.castView((View) finder.findRequiredView(source,
				R.id.moa_attach_manager_finish_line_other, "field 'otherLine'"),
				R.id.moa_attach_manager_finish_line_other, "field 'otherLine'");
	}

	/**
	 * Drops every reference that inject set, in the same order, so the target holds none of these
	 * views afterwards.
	 */
	public void reset(T target)
	{
		target.allLayout = null;
		target.docLayout = null;
		target.photoLayout = null;
		target.musicLayout = null;
		target.videoLayout = null;
		target.otherLayout = null;
		target.listView = null;
		target.line = null;
		target.docLine = null;
		target.photoLine = null;
		target.musicLine = null;
		target.videoLine = null;
		target.otherLine = null;
	}
}
