// Stand-in for the Baidu map SDK's BaiduMap (no map tiles here): holds the centre, zoom and "my location"
// state of its MapView, which shows them as text.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private final MapView view;
    LatLng center = new LatLng(39.915119, 116.403963);
    float zoom = 12f;
    boolean myLocationEnabled;
    MyLocationData myLocation;
    MyLocationConfiguration config = new MyLocationConfiguration(null, false, null);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        // the FOLLOWING mode keeps the map centred on my location
        if (data != null && config.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING)
            center = new LatLng(data.latitude, data.longitude);
        view.refresh();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        config = configuration;
        view.refresh();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.zoom != null)
            zoom = Math.max(3f, Math.min(21f, update.zoom));
        if (update.target != null)
            center = update.target;
        view.refresh();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }
}
