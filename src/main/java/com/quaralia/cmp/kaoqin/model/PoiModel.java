package com.quaralia.cmp.kaoqin.model;

/**
 * A place near the current location (签到地点): its street and name, from the reverse geocode.
 */
public class PoiModel {
	public String street, poiName;
}
