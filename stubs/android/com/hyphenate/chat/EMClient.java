// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient (its chat server is not had; the options name the
// OA server's IM instead): the one client and its group manager; login loads the user's joined groups from there.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private EMOptions options = new EMOptions();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.options = options;
    }

    /** On a thread of its own, as the SDK does; the callback runs there. The password is not checked here. */
    public void login(final String username, String password, final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    groupManager.loadJoinedGroups(options.restServer, username);
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(1, String.valueOf(e));
                }
            }
        }.start();
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
