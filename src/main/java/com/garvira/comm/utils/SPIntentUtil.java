/*
 * Registers and unregisters receivers with the app's LocalBroadcastManager for one action at a
 * time, and posts tasks to the main looper after a delay.
 */
package com.garvira.comm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

/** The SDK's notices (tunnel state, session) are local broadcasts within the app. */
public class SPIntentUtil {
    /**
     * Unregisters the receiver from every action it was registered for, not only one.
     */
    public static void registLocalReceiver(Context context, String action, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregistLocalReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * A new Handler on the main looper is made per call, so the task runs on the UI thread
     * whichever thread calls this.
     */
    public static void runOnMainThread(Runnable task, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
