// Stand-in for the Baidu search SDK's GeoCoder (no search service here): answers a reverse geocode on the
// main thread with an address computed from the point (nearest city of a small table, the quarter of the
// city it lies in, and a grid of named streets 0.005 degrees apart) and the four nearest street crossings.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private static final Object[][] CITIES = {
            {"北京市", "北京市", 39.9042, 116.4074}, {"上海市", "上海市", 31.2304, 121.4737},
            {"广东省", "广州市", 23.1291, 113.2644}, {"广东省", "深圳市", 22.5431, 114.0579},
            {"浙江省", "杭州市", 30.2741, 120.1551}, {"江苏省", "南京市", 32.0603, 118.7969},
            {"四川省", "成都市", 30.5728, 104.0668}, {"湖北省", "武汉市", 30.5928, 114.3055}};
    private static final double GRID = 0.005;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null)
            return false;
        final ReverseGeoCodeResult result = reverse(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike the Baidu SDK, whose GeoCoder asks Baidu's online service for the real address, this
     * stub always answers with the nearest of its eight listed cities, however far away the point
     * is. For example, a point in Xi'an (34.34, 108.94) gets 四川省/成都市: its weighted dist2 to
     * Chengdu is about 30.4, against about 33.7 to Wuhan, the next nearest.
     */
    static ReverseGeoCodeResult reverse(final LatLng p) {
        Object[] city = CITIES[0];
        for (Object[] c : CITIES)
            if (dist2(p, (Double) c[2], (Double) c[3]) < dist2(p, (Double) city[2], (Double) city[3]))
                city = c;
        double dLat = p.latitude - (Double) city[2], dLng = p.longitude - (Double) city[3];
        ReverseGeoCodeResult.AddressComponent a = new ReverseGeoCodeResult.AddressComponent();
        a.province = (String) city[0];
        a.city = (String) city[1];
        a.district = Math.abs(dLat) < 0.05 && Math.abs(dLng) < 0.05 ? "中心区"
                : Math.abs(dLng) > Math.abs(dLat) ? (dLng > 0 ? "东区" : "西区") : (dLat > 0 ? "北区" : "南区");
        long row = (long) Math.floor(p.latitude / GRID), col = (long) Math.floor(p.longitude / GRID);
        a.street = latStreet(row) + (1 + (int) ((p.longitude / GRID - col) * 100)) + "号";
        String prefix = ("北京市".equals(a.province) || "上海市".equals(a.province) ? "" : a.province) + a.city + a.district;
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (long r = row; r <= row + 1; r++)
            for (long c = col; c <= col + 1; c++) {
                PoiInfo poi = new PoiInfo();
                poi.name = latStreet(r) + "与" + lngStreet(c) + "交叉口";
                poi.address = prefix + latStreet(r);
                poi.location = new LatLng(r * GRID, c * GRID);
                pois.add(poi);
            }
        Collections.sort(pois, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo x, PoiInfo y) {
                return Double.compare(dist2(p, x.location.latitude, x.location.longitude),
                        dist2(p, y.location.latitude, y.location.longitude));
            }
        });
        return new ReverseGeoCodeResult(a, pois);
    }

    private static String latStreet(long row) {
        return "纬" + Math.abs(row % 1000) + "路";
    }

    private static String lngStreet(long col) {
        return "经" + Math.abs(col % 1000) + "街";
    }

    private static double dist2(LatLng p, double lat, double lng) {
        double dx = (p.longitude - lng) * Math.cos(Math.toRadians(p.latitude)), dy = p.latitude - lat;
        return dx * dx + dy * dy;
    }
}
