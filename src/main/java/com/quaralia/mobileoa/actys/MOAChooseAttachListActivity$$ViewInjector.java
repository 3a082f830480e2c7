/*
 * Binds the 13 views of MOAChooseAttachListActivity by id: six tab layouts, the attachment list,
 * and six indicator lines, one for each tab. Each lookup requires the view to exist in source, and
 * the quoted string names the field in any failure message. reset sets the same 13 fields back to
 * null.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOAChooseAttachListActivity$$ViewInjector<T extends MOAChooseAttachListActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Tabs in order all, doc, photo, music, video, other; the activity registers itself as the
    // click listener of these six.
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_all, "field 'allLayout'");
    target.allLayout = finder.castView(view, R.id.moa_attach_manager_list_all, "field 'allLayout'");
    // castView turns the found View into the field's declared type, a LinearLayout for each tab
    // and line.
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_doc, "field 'docLayout'");
    target.docLayout = finder.castView(view, R.id.moa_attach_manager_list_doc, "field 'docLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_photo, "field 'photoLayout'");
    target.photoLayout = finder.castView(view, R.id.moa_attach_manager_list_photo, "field 'photoLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_music, "field 'musicLayout'");
    target.musicLayout = finder.castView(view, R.id.moa_attach_manager_list_music, "field 'musicLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_video, "field 'videoLayout'");
    target.videoLayout = finder.castView(view, R.id.moa_attach_manager_list_video, "field 'videoLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_other, "field 'otherLayout'");
    target.otherLayout = finder.castView(view, R.id.moa_attach_manager_list_other, "field 'otherLayout'");
    // The list whose rows show the downloaded files for the selected tab.
    view = finder.findRequiredView(source, R.id.moa_attach_manager_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.moa_attach_manager_listview, "field 'listView'");
    // line is the indicator the activity moves; the other five lines only supply target positions.
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_all, "field 'line'");
    target.line = finder.castView(view, R.id.moa_attach_manager_finish_line_all, "field 'line'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_doc, "field 'docLine'");
    target.docLine = finder.castView(view, R.id.moa_attach_manager_finish_line_doc, "field 'docLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_photo, "field 'photoLine'");
    target.photoLine = finder.castView(view, R.id.moa_attach_manager_finish_line_photo, "field 'photoLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_music, "field 'musicLine'");
    target.musicLine = finder.castView(view, R.id.moa_attach_manager_finish_line_music, "field 'musicLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_video, "field 'videoLine'");
    target.videoLine = finder.castView(view, R.id.moa_attach_manager_finish_line_video, "field 'videoLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_other, "field 'otherLine'");
    target.otherLine = finder.castView(view, R.id.moa_attach_manager_finish_line_other, "field 'otherLine'");
  }

  /**
   * Nulls all 13 fields that inject assigned, so they must be injected again before they are used.
   */
  @Override public void reset(T target) {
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
