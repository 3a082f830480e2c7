// Stand-in for the Baidu location SDK's LocationClient (no location service here): reports a fix from a
// settable Source to its listeners on the main thread, again every scan span, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    /** Where the fixes come from; the default is a fixed point. */
    public interface Source {
        BDLocation locate();
    }

    static final Source FIXED_POINT = new Source() {
        @Override
        public BDLocation locate() {
            return new BDLocation(39.915119, 116.403963, 30f);
        }
    };
    private static volatile Source source = FIXED_POINT;

    /** Sets the source of every client's fixes; null restores the fixed point. */
    public static void setSource(Source s) {
        source = s == null ? FIXED_POINT : s;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started)
                return;
            BDLocation location = source.locate();
            for (BDLocationListener l : listeners)
                l.onReceiveLocation(location);
            if (option.scanSpan >= 1000)
                handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started)
            return;
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }
}
