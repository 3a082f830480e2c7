// Stand-in for the secure-portal SDK's session store (vendor SDK, not served): the gateway in use,
// the logged-in user with its ticket and services, the bypass lists and the auth extras; a login
// or logout is announced by a local broadcast.
package com.garvira.sportal.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garvira.comm.app.SPApplication;
import com.garvira.comm.net.SPInetAddress;
import com.garvira.sportal.entry.SPServiceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PortalSession {
    public static final String ACTION_SESSION_NOTIFY = "com.garvira.sdk.session.notification";
    public static final AtomicBoolean hookDisabled = new AtomicBoolean(false);
    public static final List<String> bypassPkgNames = new CopyOnWriteArrayList<String>();
    public static final List<SPInetAddress> bypassAddresses = new CopyOnWriteArrayList<SPInetAddress>();
    /** Extra name/value pairs sent with each authentication. */
    public static final Map<String, String> authExtras = new LinkedHashMap<String, String>();

    public static class User {
        public String username = "";
        public String ticketstr = "";
    }

    public static class UserData {
        public final List<SPServiceInfo> ncSvcList = new ArrayList<SPServiceInfo>();
        public final List<SPServiceInfo> proxySvcList = new ArrayList<SPServiceInfo>();
    }

    private static final PortalSession session = new PortalSession();
    private static volatile String host = "";
    private static volatile int port;
    private volatile User me;
    private volatile UserData data = new UserData();

    public static PortalSession instance(Context context) {
        return session;
    }

    public static void setGateway(String vpnHost, int vpnPort) {
        host = vpnHost;
        port = vpnPort;
    }

    public static String vpnHost() {
        return host;
    }

    public static int vpnPort() {
        return port;
    }

    public static String vpnSNI() {
        return host;
    }

    public boolean isLogin() {
        return me != null;
    }

    public User me() {
        return me != null ? me : new User();
    }

    public UserData userdata() {
        return data;
    }

    /** A null user logs out and drops the services. */
    public void setLogin(User user, UserData userData) {
        boolean was = me != null;
        me = user;
        data = user != null && userData != null ? userData : new UserData();
        Context ctx = SPApplication.appContext();
        if (ctx != null && was != (user != null)) {
            LocalBroadcastManager.getInstance(ctx)
                    .sendBroadcast(new Intent(ACTION_SESSION_NOTIFY).putExtra("login", user != null));
        }
    }
}
