/*
 * Fetches the current user's reports between startDate and endDate from ZReport_UserView with
 * IsShowContent set to 1. It returns the ReportList node parsed into ZReport_UserView_Model
 * objects, or null when the service gives no reply. The date strings are inserted as given, so
 * their format is set by the caller.
 */
package com.quaralia.cmp.zeroreport.request;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;

/**
 * 获取日期范围内日报列表Task
 */
public class ReportListTask extends BaseTask
{
	
	public String startDate;
	public String endDate;
	
	@Override
	public Object execute()
	{
		// 配置客户端参数
		String endPoint = ZReportAction.getEndpoint();
		String nameSpace = ZReportAction.getNamespace();
		String validData = ZReportAction.getValidateData();
		String guid = ZReportAction.getUserGuid();
		// 请求服务端
		WebServiceRequest wr = new WebServiceRequest(endPoint, "ZReport_UserView", nameSpace);
		wr.addProperty("ValidateData", validData);
		String paras = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><UserGuid>%s</UserGuid><StartDate>%s</StartDate><EndDate>%s</EndDate><IsShowContent>1</IsShowContent></paras>";
		paras = String.format(paras, guid, startDate, endDate);
		wr.addProperty("ParasXml", paras);
		// ReportListAdapter shows statuses only when this list has exactly one entry per displayed
		// date.
		String json = wr.call();
		if (json == null)
			return null;
		else
			return JsonListParser.parseList(JsonUtil.getNodeXml(json, "ReportList"), ZReport_UserView_Model.class);
	}
	
}
