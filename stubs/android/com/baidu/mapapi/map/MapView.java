// Stand-in for the Baidu map SDK's MapView (no map tiles here): a FrameLayout with a ZoomControls child and
// a text line showing its BaiduMap's centre, zoom and my location.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final TextView text;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ZoomControls zoom = new ZoomControls(context);
        zoom.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom + 1));
            }
        });
        zoom.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom - 1));
            }
        });
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    void refresh() {
        String s = String.format(Locale.US, "%.6f,%.6f zoom %.0f", map.center.latitude, map.center.longitude, map.zoom);
        if (map.myLocationEnabled && map.myLocation != null)
            s += String.format(Locale.US, "\n● %.6f,%.6f ±%.0fm", map.myLocation.latitude,
                    map.myLocation.longitude, map.myLocation.accuracy);
        text.setText(s);
    }

    /**
     * Empty here, unlike the Baidu map SDK's MapView, whose onPause, onResume and onDestroy pause,
     * resume and release its map rendering; in this stub these lifecycle calls change nothing.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
