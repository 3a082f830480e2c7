// Stand-in for the secure-portal SDK's start-up (vendor SDK, not served): keeps the application
// context and starts the SDK's lifecycle and package watchers; no native library is loaded.
package com.garvira.comm.app;

import android.app.Application;
import android.content.Context;

import com.garvira.PLog;

public class SPApplication {
    public static String OEM_NAME = "sportal";
    private static Context appContext;

    public static void spInitApp(Application app) {
        appContext = app;
        SPAppLifecycleHandler.registerToApplication(app);
        SPAppReceiver.startRecv(app);
        PLog.i("spInitApp %s oem=%s", app.getPackageName(), OEM_NAME);
    }

    public static Context appContext() {
        return appContext;
    }
}
