/*
 * Decides whether the intro page is due by comparing the app's version name with the version last
 * stored under KEY, and shows that page as a full-screen dialog. isIntroNeeded and markIntroShown
 * share the stored value. Showing the dialog does not update it; only markIntroShown records the
 * current version, so the page stops being due for that version only after that call.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.xtcs.R;

/**
 * 引导页：每个版本首次打开登录页时显示一次，也可从“关于”中再次打开
 */
public class InitPageAction {

    static final String KEY = "MOAConfigKeys_IntroShownVersion";

    public static boolean isIntroNeeded() {
        // equals is called on the current version, so a stored value that is absent or different
        // makes the intro due.
        return !currentVersion().equals(AppConfigStore.getConfigValue(KEY));
    }

    public static void markIntroShown() {
        AppConfigStore.setConfigValue(KEY, currentVersion());
    }

    public static void showIntroPage(Activity activity) {
        show(activity);
    }

    /** Shows the intro page full screen; its button closes it. */
    public static void show(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.moa_intro_layout);
        dialog.findViewById(R.id.btIntroEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    static String currentVersion() {
        // Appending "" turns the version name into a String even when it is null, so isIntroNeeded
        // never calls equals on null.
        return AppVersionUtil.getVersionName(AppUtil.getApplicationContext()) + "";
    }
}
