// Stand-in for the Baidu search SDK's GeoCodeResult (address to point); this stand-in answers reverse geocodes only.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
