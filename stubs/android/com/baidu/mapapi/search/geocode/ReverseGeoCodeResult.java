// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point and the places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String province, city, district, street;
    }

    private final AddressComponent address;
    private final List<PoiInfo> pois;

    ReverseGeoCodeResult(AddressComponent address, List<PoiInfo> pois) {
        this.address = address;
        this.pois = pois;
    }

    public AddressComponent getAddressDetail() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return pois;
    }
}
