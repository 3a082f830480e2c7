/*
 * Loads one report's details from ZReport_Select by rowGuid. It returns the raw reply only when
 * the reply contains the expected report-record prefix, and null otherwise.
 */
package com.quaralia.cmp.zeroreport.request;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;

/**
 * 获取日报详情Task
 */
public class SelectReportTask extends BaseTask
{
	
	public String rowGuid;
	
	@Override
	public Object execute()
	{
		// 配置客户端参数
		String endPoint = ZReportAction.getEndpoint();
		String nameSpace = ZReportAction.getNamespace();
		String validData = ZReportAction.getValidateData();
		
		// 请求服务端
		WebServiceRequest wr = new WebServiceRequest(endPoint, "ZReport_Select", nameSpace);
		wr.addProperty("ValidateData", validData);
		String paras = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid></paras>";
		paras = String.format(paras, rowGuid);
		wr.addProperty("ParasXml", paras);
		String json = wr.call();
		// A null reply becomes an empty string, so the contains check below needs no null test and
		// yields null.
		if (json == null)
			json = "";
		
		if (json.contains("<EpointDataBody><DATA><UserArea><Report><RowGuid>"))
			return json;
		else
			return null;
	}
	
}
