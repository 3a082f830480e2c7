// Stand-in for the iFlytek speech SDK's SpeechUtility (no speech engine or cloud here, so nothing to
// start): recognition is typed text, see ui.RecognizerDialog.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null)
            utility = new SpeechUtility();
        return utility;
    }
}
