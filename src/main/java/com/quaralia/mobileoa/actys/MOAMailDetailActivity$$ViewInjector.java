/*
 * Binds each widget field of the mail detail screen to the view found under its resource id in the
 * given source. It also wires four views' clicks to the screen's handler methods through
 * debouncing listeners. inject must run before any of the screen's fields are read. reset only
 * nulls the fields again and leaves the click listeners on the views.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOAMailDetailActivity$$ViewInjector<T extends MOAMailDetailActivity> implements Injector<T> {
    /**
     * Every lookup is required: ButterKnife's findRequiredView throws when the id is absent from
     * the source, and the quoted description ends up in that error message.
     */
    @Override public void inject(final Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, so each setOnClickListener call must
        // come right after the lookup of its own view and before the next reassignment.
        View view;
        view = finder.findRequiredView(source, R.id.mail_detail_MailTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.mail_detail_MailTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.mail_detail_sendPersons, "field 'tvSenderName'");
        target.tvSenderName = finder.castView(view, R.id.mail_detail_sendPersons, "field 'tvSenderName'");
        view = finder.findRequiredView(source, R.id.mail_detail_receivePersons, "field 'tvReveiverName'");
        target.tvReveiverName = finder.castView(view, R.id.mail_detail_receivePersons, "field 'tvReveiverName'");
        view = finder.findRequiredView(source, R.id.mail_detail_chaosongPersons, "field 'tvCcName'");
        target.tvCcName = finder.castView(view, R.id.mail_detail_chaosongPersons, "field 'tvCcName'");
        view = finder.findRequiredView(source, R.id.mail_detail_misongPersons, "field 'tvScName'");
        target.tvScName = finder.castView(view, R.id.mail_detail_misongPersons, "field 'tvScName'");
        view = finder.findRequiredView(source, R.id.mail_detaul_ll_misong, "field 'llSC'");
        target.llSC = finder.castView(view, R.id.mail_detaul_ll_misong, "field 'llSC'");
        view = finder.findRequiredView(source, R.id.mail_detail_llCC, "field 'llCC'");
        target.llCC = finder.castView(view, R.id.mail_detail_llCC, "field 'llCC'");
        view = finder.findRequiredView(source, R.id.mail_detail_mailtime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.mail_detail_mailtime, "field 'tvTime'");
        // This view is both stored in a field and given a click handler, so the description names
        // both uses.
        view = finder.findRequiredView(source, R.id.mail_detail_btnHiddenInfo, "field 'btnHiddenInfo' and method 'onClickHiddenInfoBtn'");
        target.btnHiddenInfo = finder.castView(view, R.id.mail_detail_btnHiddenInfo, "field 'btnHiddenInfo'");
        // DebouncingOnClickListener ignores a further click that arrives before the previous one
        // has been processed, so a quick double tap runs onClickHiddenInfoBtn once.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    // The anonymous listener captures target, so the view keeps a reference to the
                    // screen for as long as the listener stays set.
                    target.onClickHiddenInfoBtn();
                }
            });
        view = finder.findRequiredView(source, R.id.mail_detail_webview, "field 'wvDetail'");
        target.wvDetail = finder.castView(view, R.id.mail_detail_webview, "field 'wvDetail'");
        view = finder.findRequiredView(source, R.id.tvTips, "field 'tvAttachTips'");
        target.tvAttachTips = finder.castView(view, R.id.tvTips, "field 'tvAttachTips'");
        view = finder.findRequiredView(source, R.id.ivMiddle, "field 'ivCollect' and method 'onClickIvCollect'");
        target.ivCollect = finder.castView(view, R.id.ivMiddle, "field 'ivCollect'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClickIvCollect();
                }
            });
        view = finder.findRequiredView(source, R.id.ivLeft, "field 'ivAttach'");
        target.ivAttach = finder.castView(view, R.id.ivLeft, "field 'ivAttach'");
        view = finder.findRequiredView(source, R.id.mail_detail_top_hidden, "field 'llTopHidden'");
        target.llTopHidden = finder.castView(view, R.id.mail_detail_top_hidden, "field 'llTopHidden'");
        // rlBlock is looked up only for its click handler; no field holds it, which is why reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rlBlock, "method 'onClickAttachBtn'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClickAttachBtn();
                }
            });
        // ivRight, like rlBlock, gets only a listener and no field.
        view = finder.findRequiredView(source, R.id.ivRight, "method 'onClickMoreBtn'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClickMoreBtn();
                }
            });
    }

    /**
     * Clears exactly the fourteen fields that inject assigned; the listeners created there still
     * sit on the views and still reference target.
     */
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.tvSenderName = null;
        target.tvReveiverName = null;
        target.tvCcName = null;
        target.tvScName = null;
        target.llSC = null;
        target.llCC = null;
        target.tvTime = null;
        target.btnHiddenInfo = null;
        target.wvDetail = null;
        target.tvAttachTips = null;
        target.ivCollect = null;
        target.ivAttach = null;
        target.llTopHidden = null;
    }
}
