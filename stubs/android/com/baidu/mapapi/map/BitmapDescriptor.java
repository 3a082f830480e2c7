// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image (the code passes none, so the default mark is used).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
