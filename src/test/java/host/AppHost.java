package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.core.config.store.AppConfigStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.OaServer;

/**
 * Does the host's part for the app under Robolectric: starts the stand-in server, points the app's
 * settings at it, launches the manifest's launcher, follows the activities and services that the
 * app starts, delivers results and finishes, and drives the screen (tap, type, list item, back).
 */
public class AppHost {
    static final boolean DEBUG = System.getenv("MOA_HOST_DEBUG") != null;
    public final OaServer server;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Integer> requestCodes = new ArrayList<>();
    final List<Intent> requestIntents = new ArrayList<>();
    /** Intents the app started that none of its own screens answers (dial, SMS, mail, other apps). */
    public final List<Intent> outside = new ArrayList<>();

    public AppHost() throws Exception {
        server = OaServer.start(new File("stubs/server/data"), 0, 0);
        com.quaralia.mobileoa.frgs.FrmMainTabbarFragment.index = 1;  // statics outlive a test; each starts as a new process does
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
        AppConfigStore.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", server.platformUrl());
        AppConfigStore.setConfigValue("MOAConfigKeys_MQTT_URI", server.mqttUri());  // not the code's fixed broker before a login names one
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");  // the device's media store
    }

    public void stop() {
        server.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names as launcher, as Android's home screen would. */
    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        main.setComponent(new ComponentName(app(), found.get(0).activityInfo.name));
        open(main, -1);
        settle(300);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (DEBUG) System.err.println("host: open " + intent + " for " + requestCode);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) while (!stack.isEmpty()) close(0); // the task's screens end
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            requestCodes.add(requestCode);
            requestIntents.add(intent);
            c.setup();
            outerContexts(null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such screen: " + intent.getComponent(), e);
        }
    }

    /** Runs the main looper and follows what the app started or finished, for about ms of real time. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            outerContexts(null);
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * On a device a receiver that a screen registered gets that screen in onReceive; Robolectric hands it the
     * sender's context. So the host puts a forwarder in between, and takes it out again before the screen ends
     * (so that the screen's own unregisterReceiver finds its receiver).
     */
    void outerContexts(Activity ending) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof ToScreen) {
                if (((ToScreen) w.broadcastReceiver).screen == ending) w.broadcastReceiver = ((ToScreen) w.broadcastReceiver).real;
            } else if (ending == null && seenReceivers.add(w) && top() != null && top().getBaseContext() == w.context) {
                w.broadcastReceiver = new ToScreen(w.broadcastReceiver, top());  // registered while that screen came up
            }
        }
    }

    final java.util.Set<Object> seenReceivers = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    static final class ToScreen extends android.content.BroadcastReceiver {
        final android.content.BroadcastReceiver real;
        final Activity screen;

        ToScreen(android.content.BroadcastReceiver real, Activity screen) {
            this.real = real;
            this.screen = screen;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!screen.isDestroyed()) real.onReceive(screen, intent);
        }
    }

    /** Lets ms of app time pass (delayed posts run), then settles. */
    public void waitMs(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        if (top() != null) frame(top().getWindow().getDecorView()); // a frame: views that move while drawn (a drawer) move
        settle(Math.min(ms, 1500));
    }

    /** Draws v once on a canvas of its size (native graphics skip drawing on an empty one). */
    static void frame(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Settles until cond holds, for at most ms of real time. */
    public void waitUntil(java.util.function.BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        if (!cond.getAsBoolean()) throw new AssertionError("timed out on:\n" + show());
    }

    /** Ends every screen, as when the app's task is closed, and starts the launcher again. */
    public void restart() {
        while (!stack.isEmpty()) close(0);
        launch();
    }

    /** Settles until the top screen is of that class, for at most ms of real time. */
    public <T extends Activity> T waitFor(Class<T> cls, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cls.isInstance(top()) && System.currentTimeMillis() < end) settle(100);
        if (!cls.isInstance(top())) throw new AssertionError("expected " + cls.getSimpleName() + " but top is " + (top() == null ? null : top().getClass().getSimpleName()));
        return cls.cast(top());
    }

    /** From the launcher through the splash screen to a logged-in main screen. */
    public void login(String loginId, String password) {
        launch();
        waitMs(2500);
        if (find("btIntroEnter") != null) tap("btIntroEnter");
        type("etLoginId", loginId);
        type("etPsw", password);
        tap("btLogin");
    }

    /** login, then waits for the main screen and closes the version-update dialog (shown once a run). */
    public com.quaralia.mobileoa.actys.MOAMainActivity loginToMain(String loginId, String password) {
        login(loginId, password);
        com.quaralia.mobileoa.actys.MOAMainActivity main = waitFor(com.quaralia.mobileoa.actys.MOAMainActivity.class, 20000);
        settle(1500);
        if (find("发现新版本") != null) tap("取消");
        return main;
    }

    void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                int code = -1;
                ShadowActivity.IntentForResult r;
                while (top() != null && (r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                    if (r.intent == started) {
                        code = r.requestCode;
                        break;
                    }
                }
                open(started, code);
                changed = true;
            } else if (started != null) {
                outside.add(started);
                changed = true;
            }
            Intent service = shadowOf(app()).getNextStartedService();
            while (service != null) {
                startService(service);
                service = shadowOf(app()).getNextStartedService();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    close(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            outerContexts(null);  // screens opened since the last settle may hear the service at once
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (Exception e) {
            System.err.println("service not started: " + intent + " " + e);
        }
    }

    void close(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        int code = requestCodes.remove(i);
        Intent request = requestIntents.remove(i);
        Activity a = c.get();
        if (DEBUG) System.err.println("host: close " + a.getClass().getSimpleName());
        boolean wasTop = i == stack.size();
        outerContexts(a);
        if (!a.isDestroyed()) c.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (code >= 0) {
                shadowOf(below.get()).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            below.restart().resume();
        }
    }

    // ---- what is on the screen ----

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public PopupWindow popup() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The view tree the user sees: a showing dialog or popup, else the top screen. */
    public View screen() {
        if (dialog() != null) return dialog().getWindow().getDecorView();
        if (popup() != null) return popup().getContentView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /** Finds a visible view by id name, else by its text. */
    public View find(String key) {
        View root = screen();
        View v = find(root, key, true);
        return v != null ? v : find(root, key, false);
    }

    static View find(View v, String key, boolean byId) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (byId ? key.equals(idName(v)) : (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key, byId);
                if (f != null) return f;
            }
        }
        return null;
    }

    View need(String key) {
        View v = find(key);
        if (v == null) throw new IllegalArgumentException("nothing visible named " + key);
        return v;
    }

    /** Taps the view with that id name or text, else the one in the first list row that holds it (a row's check box or image). */
    public void tap(String key) {
        View v = find(key);
        if (v == null && tapInRows(screen(), key, -1)) return;
        if (v == null) throw new IllegalArgumentException("nothing visible named " + key);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle(400);
    }

    /** Taps the view with that id name or text inside row N of the first list that has one there. */
    public void tap(String key, int row) {
        if (!tapInRows(screen(), key, row)) throw new IllegalArgumentException("no list row " + row + " holds " + key);
    }

    /**
     * Taps by id name, else text, in the rows of the lists as show prints them (row N only, or any if N < 0); where
     * nothing in the row takes the click, the row does, as a touch there falls through to the list.
     */
    boolean tapInRows(View v, String key, int row) {
        if (v == null || v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            int n = list.getAdapter() == null ? 0 : Math.min(list.getAdapter().getCount(), 30);
            for (int i = Math.max(row, 0); i < n && (row < 0 || i == row); i++) {
                View r = list.getAdapter().getView(i, null, list), f = find(r, key, true);
                if (f == null && (f = find(r, key, false)) == null) continue;
                while (!f.isClickable() && f.getParent() instanceof View) f = (View) f.getParent();
                if (f.isClickable()) f.performClick();
                else list.performItemClick(r, i, list.getAdapter().getItemId(i));
                settle(400);
                return true;
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (tapInRows(g.getChildAt(i), key, row)) return true;
        }
        return false;
    }

    /** Taps the view with that text inside root, e.g. a list row's swipe-menu item, which lies past the row's edge. */
    public void tapIn(View root, String text) {
        View v = find(root, text, false);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle(400);
    }

    public void type(String key, String text) {
        fill(need(key), text);
    }

    /** Puts the text into the focused field, else the first visible EditText (fields that have no id). */
    public void type(String text) {
        View root = screen(), v = root == null ? null : root.findFocus();
        fill(v instanceof EditText ? v : firstField(root), text);
    }

    static View firstField(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = firstField(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    void fill(View v, String text) {
        if (v == null) throw new IllegalArgumentException("no field to type into");
        ((TextView) v).setText(text);
        if (v instanceof EditText) ((EditText) v).setSelection(text.length());
        settle(100);
    }

    public void item(String listKey, int position) {
        AdapterView<?> list = (AdapterView<?>) need(listKey);
        if (list instanceof AbsSpinner) {
            list.setSelection(position);
            settle(400);
            return;
        }
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        settle(400);
    }

    /** Taps the first row of the list whose texts hold text (e.g. a grid tile by its name). */
    public void itemWith(String listKey, String text) {
        AdapterView<?> list = (AdapterView<?>) need(listKey);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            rowText(list.getAdapter().getView(i, null, list), row);
            if (row.indexOf(text) >= 0) {
                item(listKey, i);
                return;
            }
        }
        throw new IllegalArgumentException("no row of " + listKey + " holds " + text);
    }

    /** The texts of the latest toast, also of one with its own view (" | " between texts), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        StringBuilder b = new StringBuilder();
        rowText(t.getView(), b);
        return b.substring(Math.min(3, b.length()));
    }

    /** Pulls a SwipeRefreshLayout down as a finger would: its listener runs only while it is enabled. */
    public void pull(String key) throws Exception {
        View v = need(key);
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        Object l = f.get(v);
        if (v.isEnabled() && l != null) ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) l).onRefresh();
        settle(400);
    }

    public void back() {
        if (dialog() != null) dialog().onBackPressed();
        else if (popup() != null) popup().dismiss();
        else if (top() != null) {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle(300);
    }

    /** Each visible view with an id or a text: indent, id name, class, text; list rows with their texts. */
    public String show() {
        StringBuilder b = new StringBuilder();
        Activity a = top();
        b.append("== ").append(dialog() != null ? "dialog" : popup() != null ? "popup" : "screen")
                .append(" on ").append(a == null ? "(none)" : a.getClass().getSimpleName()).append('\n');
        dump(screen(), 0, b);
        return b.toString();
    }

    static void dump(View v, int depth, StringBuilder b) {
        boolean loaded = v instanceof android.webkit.WebView && !text(v).isEmpty();  // also while hidden: an app may wait for a page end that Robolectric never reports
        if (v == null || v.getVisibility() != View.VISIBLE && !loaded) return;
        String id = idName(v);
        String text = text(v);
        if (!id.isEmpty() || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) b.append("  ");
            b.append(id.isEmpty() ? "-" : id).append(" [").append(v.getClass().getSimpleName()).append(']');
            if (!text.isEmpty()) b.append(" \"").append(text).append('"');
            if (v instanceof Checkable) b.append(((Checkable) v).isChecked() ? " (on)" : " (off)");
            if (v.getVisibility() != View.VISIBLE) b.append(" (hidden)");
            b.append('\n');
            depth++;
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            int n = list.getAdapter() == null ? 0 : Math.min(list.getAdapter().getCount(), 30);
            for (int i = 0; i < n; i++) {
                StringBuilder row = new StringBuilder();
                rowText(list.getAdapter().getView(i, null, list), row);
                for (int k = 0; k < depth; k++) b.append("  ");
                b.append('#').append(i).append(row).append('\n');
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth, b);
        }
    }

    static void rowText(View v, StringBuilder b) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        String t = text(v);
        if (!t.isEmpty()) b.append(" | ").append(t);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) rowText(g.getChildAt(i), b);
        }
    }

    static String text(View v) {
        if (v instanceof android.webkit.WebView) {  // the text of the HTML it was last given
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d = shadowOf((android.webkit.WebView) v).getLastLoadDataWithBaseURL();
            String url = shadowOf((android.webkit.WebView) v).getLastLoadedUrl();  // else the address it loaded
            return d != null ? d.data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : url == null ? "" : url;
        }
        if (!(v instanceof TextView)) return "";
        TextView t = (TextView) v;
        CharSequence s = t.getText();
        if ((s == null || s.length() == 0) && t.getHint() != null) return "(" + t.getHint() + ")";
        return s == null ? "" : s.toString().replace('\n', ' ');
    }

    /** Draws the screen into a PNG file (with native graphics). */
    public void shot(String file) throws Exception {
        View v = screen();
        int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    public static Context context() {
        return app();
    }
}
