// Stand-in for the secure-portal SDK's link to the SecID authenticator app (vendor SDK, not served;
// the other app is not rebuilt): sends the command to that app's package as an ordered broadcast
// and hands its answer (secid_errcode, secid_errmsg, the other extras) to the callback; when no
// receiver answers, the callback gets ERR_SECID_LAUNCH_FAILED.
package com.garvira.sportal.secid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvira.sportal.sdk.LibSecIDSDKLite;

public class SPSecIDClient {
    public static final String ACTION_REQUEST = "com.garvira.secid.action.REQUEST";

    public static void request(Context context, String cmd, Bundle args, final LibSecIDSDKLite.OnLibSecIDSDKCallback callback) {
        Intent intent = new Intent(ACTION_REQUEST).setPackage(LibSecIDSDKLite.SECID_PKGNAME);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra(LibSecIDSDKLite.KEY_REQUEST_CMD, cmd);
        intent.putExtra(LibSecIDSDKLite.KEY_REQUEST_PKGNAME, context.getPackageName());
        intent.putExtra(LibSecIDSDKLite.KEY_REQUEST_TIME, System.currentTimeMillis());
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent result) {
                if (callback == null) {
                    return;
                }
                Bundle answer = getResultExtras(false);
                if (getResultCode() != Activity.RESULT_OK || answer == null) {
                    callback.onLibSecIDSDKResponse(LibSecIDSDKLite.ERR_SECID_LAUNCH_FAILED, "", null);
                } else {
                    callback.onLibSecIDSDKResponse(answer.getInt(LibSecIDSDKLite.KEY_SECID_ERRCODE),
                            answer.getString(LibSecIDSDKLite.KEY_SECID_ERRMSG, ""), answer);
                }
            }
        }, null, Activity.RESULT_CANCELED, null, null);
    }
}
