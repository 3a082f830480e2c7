// Stand-in for the SecID authenticator app (com.garvira.secid, another program on the device; it and its
// server are not rebuilt): its receiver of the SDK's ordered-broadcast request answers RESULT_OK with the
// request's own extras (the SDK's data keys: host, port, user name ...), secid_errcode 0 and an empty secid_errmsg.
package com.garvira.secid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvira.sportal.sdk.LibSecIDSDKLite;

public class SecIDRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent request) {
        Bundle answer = new Bundle(request.getExtras());
        answer.putInt(LibSecIDSDKLite.KEY_SECID_ERRCODE, 0);
        answer.putString(LibSecIDSDKLite.KEY_SECID_ERRMSG, "");
        setResult(Activity.RESULT_OK, null, answer);
    }
}
