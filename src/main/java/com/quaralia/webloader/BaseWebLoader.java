/*
 * Hosts one EJSFragment in the frgContent container, built from the model carried by the launching
 * intent, and passes back presses and pause/resume on to that fragment and its web view.
 */
package com.quaralia.webloader;

import android.content.res.Configuration;
import android.os.Bundle;

import com.quaralia.frame.xtcs.R;
import com.quaralia.webloader.action.WebloaderAction;
import com.quaralia.webloader.view.EJSFragment;
import com.selectphotos.util.PhotoSelection;

public class BaseWebLoader extends EJSBaseActivity {

    EJSFragment fragment;

    @Override
    public void onBackPressed() {
        // Back presses are handled in priority order: an open custom view is closed first;
        // otherwise, if the model asks to listen for the system back key, the page's
        // onClickBackEJS receives '1' and the activity stays open; only then does the default back
        // run.
        if (fragment.customView != null) {
            fragment.hideCustomView();
        } else if (fragment.model.isListenerSysBack) {
            fragment.wv.loadUrl("javascript:onClickBackEJS('1')");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        getNbBar().hide();
        // 设置有contentView的layout
        setLayout(R.layout.frm_ejs_webloader);

        // 首先配置webView
        fragment = new EJSFragment();
        // The model is set before the fragment is added, so it is in place when the fragment
        // attaches.
        fragment.model = WebloaderAction.getEJSModel(getActivity().getIntent());
        getFragmentManager().beginTransaction().add(R.id.frgContent, fragment).commit();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // wv can be null, so it is checked before the web view is paused or resumed.
        if (fragment.wv != null) {
            fragment.wv.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PhotoSelection.reset();
        if (fragment.wv != null) {
            fragment.wv.onResume();
        }
    }

}
