package com.quaralia.easeim;

import android.content.Context;

import com.quaralia.easeim.frgs.Ease_ChatHistoryFragment;
import com.quaralia.frame.core.controls.tab.TabModel;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.frgs.FrmContactsFragment;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;
import com.quaralia.mobileoa.frgs.FrmMessage2AlertsFragment;

/**
 * Start of the Easemob (Hyphenate) IM, tab type 2: the SDK's client is set up at app start, and the
 * main screen gets the Easemob chat list as its fourth tab.
 */
public class EaseIMHelper {
    private static final EaseIMHelper instance = new EaseIMHelper();
    Context appContext;

    public static EaseIMHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public boolean isInited() {
        return appContext != null;
    }

    public static TabModel[] getTabModels() {
        return new TabModel[]{
                new TabModel("提醒", R.drawable.moa_tab_remind_normal, R.drawable.moa_tab_remind_selected,
                        new FrmMessage2AlertsFragment()),
                new TabModel("应用", R.drawable.moa_tab_app_normal, R.drawable.moa_tab_app_selected,
                        new FrmMainAppFragment()),
                new TabModel("通讯录", R.drawable.moa_tabbar_contacts_normal, R.drawable.moa_tabbar_contacts_selected,
                        new FrmContactsFragment()),
                new TabModel("消息", R.drawable.moa_tab_dialog_normal, R.drawable.moa_tab_dialog_selected,
                        new Ease_ChatHistoryFragment())};
    }
}
