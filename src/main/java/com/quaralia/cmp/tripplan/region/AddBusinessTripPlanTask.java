/*
 * Sends the "AddBusinessTripPlan" web service call and turns the XML reply into a BSResultModel.
 * The request is built from the public fields, which the caller sets before execute runs, plus the
 * user GUID, display name and OU GUID taken from ServerConfig. The result is a success flag, a
 * failure message from the reply's Alert element, or a fixed message when there is no reply at
 * all.
 */
package com.quaralia.cmp.tripplan.region;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.cmp.tripplan.model.BSResultModel;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * Task 新增出差计划
 */
public class AddBusinessTripPlanTask extends BaseTask {
	/**
	 * 开始日期
	 */
	public String startTime;
	/**
	 * 结束日期
	 */
	public String endTime;
	/**
	 * 出差任务简述
	 */
	public String workContent;
	/**
	 * 添加出差时间
	 */
	public String addPlanTime;
	/**
	 * 出差地点
	 */
	public String address;
	/**
	 * 开始时间(小时)
	 */
	public String startHour;
	/**
	 * 结束时间(小时)
	 */
	public String endHour;
	/**
	 * 是否自驾
	 */
	public String selfTraveling;
	/**
	 * 是否需要用出差车
	 */
	public String useCar;
	/**
	 * 出差区域
	 */
	public String area;

	/**
	 * 出差同行人
	 */
	public String tripPartners;
	/**
	 * 同行人Guid
	 */
	public String tripPartnersGuid;

	@Override
	public Object execute() {
		String url = WebServiceUrls.getServiceUrl();
		// The operation name and namespace must match the service; each addProperty below becomes
		// one parameter of that call.
		WebServiceRequest request = new WebServiceRequest(url, "AddBusinessTripPlan", "http://tempuri.org/");

		request.addProperty("StartTime", this.startTime);
		request.addProperty("EndTimte", this.endTime);
		// Only the free-text values, the work content and the display name, go through
		// JsonUtil.encodeXml; the other values are sent as given.
		request.addProperty("WorkContent", JsonUtil.encodeXml(this.workContent));
		request.addProperty("AddPlanTime", this.addPlanTime);
		request.addProperty("dispName", JsonUtil.encodeXml(ServerConfig.getDisplayName()));
		request.addProperty("UserGuid", ServerConfig.getUserGuid());
		request.addProperty("Address", this.address);
		request.addProperty("StartTimeHour", this.startHour);
		request.addProperty("EndTimeHour", this.endHour);
		// IsLate here and RowGuid below are always sent as empty strings.
		request.addProperty("IsLate", "");
		request.addProperty("IsSelfBTraveling", this.selfTraveling);
		request.addProperty("IsUseCar", this.useCar);
		request.addProperty("OuGuid", ServerConfig.getOuGuid());
		request.addProperty("Area", this.area);
		request.addProperty("TripPartners", this.tripPartners);
		request.addProperty("TripPartnersGuid", this.tripPartnersGuid);
		request.addProperty("RowGuid", "");
		request.addProperty("ValidateData", AdapterFactory.getValidateData());

		// call() gives the reply XML, or null, which is treated below as a failure.
		String xml = request.call();
		BSResultModel result = null;
		if (xml != null) {
			// Only the exact text "true" in Result counts as success; any other text takes the
			// Alert element as the message.
			String isSuccess = JsonUtil.getXmlText(xml, "Result");
			if (isSuccess.equals("true")) {
				result = new BSResultModel(true, "");
			} else {
				String message = JsonUtil.getXmlText(xml, "Alert");
				result = new BSResultModel(false, message);
			}
		} else {
			// With no reply, the message is the fixed "添加失败" text.
			result = new BSResultModel(false, "添加失败");
		}

		return result;
	}

}
