/*
 * Initialises the SDK with spInitApp, then registers two listeners: one on SPAppReceiver for the
 * added and removed actions, and one on SPAppLifecycleHandler for foreground and background. It
 * then sends three package broadcasts for one package and runs a plain activity through setup,
 * pause and stop. The expected list fixes both filtering and order. The three broadcasts must give
 * only two package events, "1" then "4". These must come before the foreground event, which in
 * turn must come before the background event.
 */
package com.garvira.comm.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** spInitApp starts the SDK's watchers: app foreground/background and package changes. */
@RunWith(RobolectricTestRunner.class)
public class SPAppWatchersTest {

    @Test
    public void spInitAppStartsLifecycleAndPackageWatchers() {
        Application app = RuntimeEnvironment.getApplication();
        SPAppReceiver.stopRecv(app); // a receiver left registered on an earlier test's application
        SPApplication.spInitApp(app);
        final List<String> events = new ArrayList<String>();
        SPAppReceiver.addListener(new SPAppReceiver.OnAppChangedListener() {
            @Override
            public int getAction() {
                // The returned bitmask picks which actions reach onAppChanged; here two of them
                // are OR-ed together.
                return SPAppReceiver.ACTION_APP_ADDED | SPAppReceiver.ACTION_APP_REMOVED;
            }

            @Override
            public void onAppChanged(int action, String pkgName) {
                events.add(action + " " + pkgName);
            }
        });
        SPAppLifecycleHandler.addActivateListener(new SPAppLifecycleHandler.OnAppActivateListener() {
            @Override
            public void onAppEnterForeround(Activity activity) {
                events.add("foreground");
            }

            @Override
            public void onAppEnterBackground(Context context) {
                events.add("background");
            }
        });

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.a")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.a")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.a")));
        // Robolectric delivers the broadcasts through the main looper. Idling it here makes the
        // package events land before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Pausing and then stopping the only started activity must produce the background event
        // after the foreground one that setup produced.
        screen.pause().stop();

        assertEquals(Arrays.asList("1 com.example.a", "4 com.example.a", "foreground", "background"), events);
    }
}
