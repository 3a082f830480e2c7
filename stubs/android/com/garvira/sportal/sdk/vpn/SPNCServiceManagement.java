// Stand-in for the secure-portal SDK's NC tunnel control (vendor SDK, not served; the device VPN
// is not rebuilt): the tunnel comes up for a logged-in session that has NC services, else fails;
// each change of state is sent as a local broadcast.
package com.garvira.sportal.sdk.vpn;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garvira.comm.app.SPApplication;
import com.garvira.sportal.service.PortalSession;

public class SPNCServiceManagement {
    public static final String ACTION = "com.garvira.sportal.sdk.vpn.MSG_ACTION";
    public static final String EXTRA_STATE = "com.garvira.sportal.sdk.vpn.MSG_EXTRA_STATE";
    public static final String EXTRA_ERRCODE = "com.garvira.sportal.sdk.vpn.MSG_EXTRA_ERRCODE";
    public static final int ERR_NO_SESSION = 0x02000404;

    public static void stopNC(Context context) {
        if (SPNCService.tunnelStatus.state != 0) {
            setState(context, 0, 0);
        }
    }

    public static void startOrStopNC(Context context, boolean start, boolean prompt, boolean restart, int tryTimes) {
        if (!start) {
            stopNC(context);
            return;
        }
        if (SPNCService.tunnelStatus.state == 2 && !restart) {
            return;
        }
        PortalSession session = PortalSession.instance(context);
        if (!session.isLogin() || session.userdata().ncSvcList.isEmpty()) {
            setState(context, 3, ERR_NO_SESSION);
            return;
        }
        setState(context, 1, 0);
        setState(context, 2, 0);
    }

    private static void setState(Context context, int state, int errcode) {
        synchronized (SPNCService.tunnelStatus) {
            SPNCService.tunnelStatus.state = state;
            SPNCService.tunnelStatus.errcode = errcode;
        }
        Context ctx = context != null ? context : SPApplication.appContext();
        if (ctx != null) {
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                    new Intent(ACTION).putExtra(EXTRA_STATE, state).putExtra(EXTRA_ERRCODE, errcode));
        }
    }
}
