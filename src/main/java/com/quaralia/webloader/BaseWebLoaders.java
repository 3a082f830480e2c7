/*
 * Shows several web pages as segments under one navigation bar. The PAGE_TITLES and PAGE_URLS
 * string arrays come from the intent, and one EJSFragment is built per URL, each with its own copy
 * of the shared model. The ActionBarSeg control calls segAction to switch pages. The field which
 * tracks the current index, and back presses, the navigation-bar buttons and pause/resume all act
 * only on that page. A fragment is added the first time it is shown and is only shown or hidden
 * after that.
 */
package com.quaralia.webloader;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.resource.ResourceUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.webloader.action.WebloaderAction;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;
import com.selectphotos.util.PhotoSelection;

public class BaseWebLoaders extends EJSBaseActivity implements SegActionListener {

    /**
     * Stays null when PAGE_URLS is empty; otherwise it has one entry per URL, indexed like the
     * segments.
     */
    private EJSFragment[] webLoaders;
    /**
     * Index of the visible page; starts at 0, which matches showWhich(0) in onCreate.
     */
    private int which;
    private EJSModel model;
    public static final String PAGE_TITLES = "PAGE_TITLES";
    public static final String PAGE_URLS = "PAGE_URLS";

    /**
     * Each page is tagged with its class name plus its index, for example "...EJSFragment2" for
     * index 2. A page without a tag match is added; one already added is shown. Every other page
     * that has been added is hidden, and all of this is committed as one transaction.
     */
    private void showWhich(int index) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        EJSFragment frg = webLoaders[index];
        if (getFragmentManager().findFragmentByTag(frg.getClass().getName() + index) == null) {
            ft.add(R.id.frgContent, frg, frg.getClass().getName() + index);
        } else {
            ft.show(frg);
        }
        for (int i = 0; i < webLoaders.length; i++) {
            if (i != index) {
                Fragment f = getFragmentManager().findFragmentByTag(
                        webLoaders[i].getClass().getName() + i);
                if (f != null) {
                    ft.hide(f);
                }
            }
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (webLoaders != null && webLoaders[which].customView != null) {
            webLoaders[which].hideCustomView();
        } else if (model.isListenerSysBack) {
            webLoaders[which].wv.loadUrl("javascript:onClickBackEJS('1')");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置有contentView的layout
        setLayout(R.layout.frm_ejs_webloader);

        String[] pageTitles = WebloaderAction.getStringArray(getIntent(), PAGE_TITLES);
        String[] pageUrls = WebloaderAction.getStringArray(getIntent(), PAGE_URLS);
        model = WebloaderAction.getEJSModel(getActivity().getIntent());
        // 首先配置navigation
        if (!model.showNavigation) {
            getNbBar().hide();
        }
        if (!TextUtils.isEmpty(model.pageTitle)) {
            getNbBar().setNBTitle(model.pageTitle);
        }
        if (!model.showBackButton) {
            getNbBar().nbBack.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.nbRightText)) {
            getNbBar().nbRightText.setVisibility(View.VISIBLE);
            getNbBar().nbRightText.setText(model.nbRightText);
        }
        if (!TextUtils.isEmpty(model.nbRightImage)) {
            getNbBar().nbRight.setVisibility(View.VISIBLE);
            getNbBar().nbRight
                    .setImageResource(ResourceUtil.getResourceId(model.nbRightImage));
        }

        // When there are no URLs, no segment control or fragments are created and webLoaders stays
        // null.
        if (pageUrls.length > 0) {
            getNbBar().addNBCustomView(
                    new ActionBarSeg(getActivity(), this, pageTitles, R.drawable.frm_nav_tab_bg, 0)
                            .build());
            // 首先配置webView
            webLoaders = new EJSFragment[pageUrls.length];
            for (int i = 0; i < pageUrls.length; i++) {
                webLoaders[i] = new EJSFragment();
                // Each page gets model.copy() with its own URL and with navigation turned off; the
                // activity's bar carries the segment control.
                EJSModel tMOdel = model.copy();
                tMOdel.pageUrl = pageUrls[i];
                tMOdel.showNavigation = false;
                webLoaders[i].model = tMOdel;
            }
            // The first page is shown right away; which is still 0, so it agrees with this call.
            showWhich(0);
        }

    }

    /**
     * Unlike the system back key, which sends '1', the bar's back button sends '0' to
     * onClickBackEJS. When not listened for, the activity finishes.
     */
    @Override
    public void onNBBack() {
        super.onNBBack();
        if (model.isListenerNBBack) {
            webLoaders[which].wv.loadUrl("javascript:onClickBackEJS('0')");
        } else {
            finish();
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // The right bar button is always forwarded to the current page's script.
        webLoaders[which].wv.loadUrl("javascript:onClickNBRightEJS()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the current page's web view is paused and resumed; the other pages are left as they
        // are.
        if (webLoaders != null && webLoaders[which].wv != null) {
            webLoaders[which].wv.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PhotoSelection.reset();
        if (webLoaders != null && webLoaders[which].wv != null) {
            webLoaders[which].wv.onResume();
        }
    }

    @Override
    public void segAction(int index) {
        if (webLoaders != null) {
            showWhich(index);
            if (webLoaders[index].wv != null) {
                webLoaders[index].wv.loadUrl("javascript:onChangeSegEJS('" + index + "')");
            }
            which = index;
        }
    }

}
