package com.quaralia.cmp.carquery.model;

/**
 * A car and its owner, as User_SearchCar_V6 lists them (CarInfoList[].CarInfo).
 */
public class Model_CarInfo {
	public String UserGuid, DisplayName, CarNumber;
}
