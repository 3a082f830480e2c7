package com.quaralia.easeim;

import android.app.Activity;
import android.os.Bundle;

import com.quaralia.easeim.frgs.Ease_ChatHistoryFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * The main screen's part of the Easemob IM: makes sure the SDK is set up (also when the screen is
 * restored in a new process) and refreshes the chat list tab when the screen starts and returns.
 */
public class EaseIMAction {
    final Activity activity;

    public EaseIMAction(Activity activity) {
        this.activity = activity;
    }

    public void init(Bundle savedInstanceState) {
        if (!EaseIMHelper.getInstance().isInited()) {
            EaseIMHelper.getInstance().init(activity);
        }
    }

    public void start() {
        resume();
    }

    public void resume() {
        int index = ServerConfig.findChatTabIndex();
        if (index >= 0) {
            ((Ease_ChatHistoryFragment) FrmMainTabbarFragment.tabModels[index].fragment).refresh();
        }
    }
}
