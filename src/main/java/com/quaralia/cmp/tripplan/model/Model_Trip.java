package com.quaralia.cmp.tripplan.model;

/**
 * One person on a business trip on a day, as SelectBusinessTripPlan lists them (<Items><Item>…).
 */
public class Model_Trip {
	public String OUName = "", UserName = "", Area = "", DateTime = "", WorkContent = "";
}
