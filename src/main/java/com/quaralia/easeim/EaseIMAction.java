package com.quaralia.easeim;

import android.app.Activity;
import android.os.Bundle;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.quaralia.easeim.frgs.Ease_ChatHistoryFragment;
import com.quaralia.mobileim.utils.IMUserUtil;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * The main screen's part of the Easemob IM: makes sure the SDK is set up (also when the screen is
 * restored in a new process), signs the logged-in user in (the chat server is the app's service
 * address) and refreshes the chat list tab when the SDK has the user's groups and when the screen returns.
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
        EMOptions options = new EMOptions();
        options.setRestServer(ActionRequester.getBaseUrl());
        EMClient.getInstance().init(activity.getApplicationContext(), options);
        EMClient.getInstance().login(IMUserUtil.getCurrentUserId(), ServerConfig.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                android.util.Log.w("EaseIMAction", "login failed: " + error);
            }
        });
        resume();
    }

    public void resume() {
        int index = ServerConfig.findChatTabIndex();
        if (index >= 0) {
            ((Ease_ChatHistoryFragment) FrmMainTabbarFragment.tabModels[index].fragment).refresh();
        }
    }
}
