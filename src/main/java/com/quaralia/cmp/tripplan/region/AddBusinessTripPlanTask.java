package com.quaralia.cmp.tripplan.region;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.cmp.tripplan.model.BSResultModel;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.frame.core.soap.SoapRequest;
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
		// Returns a BSResultModel in every case. Success carries an empty message; failure carries
		// the server's Alert text, or a fixed text when there was no response.
		String url = WebServiceUrls.getServiceUrl();
		SoapRequest request = new SoapRequest(url, "AddBusinessTripPlan", "http://tempuri.org/");

		request.addParam("StartTime", this.startTime);
		// Parameter names are sent exactly as written, so renaming one changes the request the
		// service receives.
		request.addParam("EndTimte", this.endTime);
		// Only the free-text work content and the display name are XML-encoded. The other values
		// are sent as given.
		request.addParam("WorkContent", JsonUtil.encodeXml(this.workContent));
		request.addParam("AddPlanTime", this.addPlanTime);
		request.addParam("dispName", JsonUtil.encodeXml(ServerConfig.getDisplayName()));
		request.addParam("UserGuid", ServerConfig.getUserGuid());
		request.addParam("Address", this.address);
		request.addParam("StartTimeHour", this.startHour);
		request.addParam("EndTimeHour", this.endHour);
		// IsLate and RowGuid are always sent empty from this task.
		request.addParam("IsLate", "");
		request.addParam("IsSelfBTraveling", this.selfTraveling);
		request.addParam("IsUseCar", this.useCar);
		request.addParam("OuGuid", ServerConfig.getOuGuid());
		request.addParam("Area", this.area);
		request.addParam("TripPartners", this.tripPartners);
		request.addParam("TripPartnersGuid", this.tripPartnersGuid);
		request.addParam("RowGuid", "");
		request.addParam("ValidateData", AdapterFactory.createValidateData());

		String xml = request.send();
		BSResultModel result = null;
		if (xml != null) {
			String isSuccess = JsonUtil.getXmlText(xml, "Result");
			// Success requires the Result text to be exactly "true". Any other value is treated as
			// a failure.
			if (isSuccess.equals("true")) {
				result = new BSResultModel(true, "");
			} else {
				String message = JsonUtil.getXmlText(xml, "Alert");
				result = new BSResultModel(false, message);
			}
		} else {
			result = new BSResultModel(false, "添加失败");
		}

		return result;
	}

}
