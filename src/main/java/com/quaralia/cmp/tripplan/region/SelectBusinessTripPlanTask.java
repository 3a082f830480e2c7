/*
 * Asks the web service for the trip plans on one date and parses the reply's Items node into a
 * list of Model_Trip. The caller sets date before execute runs.
 */
package com.quaralia.cmp.tripplan.region;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.cmp.tripplan.model.Model_Trip;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.parser.JsonListParser;

import java.util.List;

/**
 * Task 获取指定日期的出差计划
 */
public class SelectBusinessTripPlanTask extends BaseTask {

	/**
	 * 日期
	 */
	public String date;

	@Override
	public Object execute() {
		String url = WebServiceUrls.getServiceUrl();
		WebServiceRequest request = new WebServiceRequest(url, "SelectBusinessTripPlan", "http://tempuri.org/");

		request.addProperty("dt", this.date);
		request.addProperty("ValidateData", AdapterFactory.getValidateData());

		String xml = request.call();

		List<Model_Trip> resultList = null;
		// A null reply, or one without an Items element, returns null rather than a list, so
		// callers must check for null.
		if (xml != null && xml.contains("<Items>")) {
			@SuppressWarnings("unchecked")
			List<Model_Trip> voList = JsonListParser.parseList(JsonUtil.getXmlNode(xml, "Items"), Model_Trip.class);
			resultList = voList;
		}
		return resultList;
	}
}
