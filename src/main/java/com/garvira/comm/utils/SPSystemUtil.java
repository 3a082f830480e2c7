/*
 * Reports whether the caller is running on the main looper's thread.
 */
package com.garvira.comm.utils;

import android.os.Looper;

public class SPSystemUtil {
    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
