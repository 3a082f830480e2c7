/*
 * Sends the ZReport_UpdateStatus request for the report given by rowGuid on behalf of the current
 * user. It returns Boolean true on success and null otherwise, and ConfirmDoneCallback skips its
 * update on that null.
 */
package com.quaralia.cmp.zeroreport.request;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;

/**
 * 日报办结Task
 */
public class UpdateStatusTask extends BaseTask
{
	
	public String rowGuid;
	
	@Override
	public Object execute()
	{
		// 配置客户端参数
		String endPoint = ZReportAction.getEndpoint();
		String nameSpace = ZReportAction.getNamespace();
		String validData = ZReportAction.getValidateData();
		String guid = ZReportAction.getUserGuid();
		// 请求服务端
		WebServiceRequest wr = new WebServiceRequest(endPoint, "ZReport_UpdateStatus", nameSpace);
		wr.addProperty("ValidateData", validData);
		// Only the report and user GUIDs are sent; unlike UpdateReportTask, the new status is not
		// a parameter.
		String paras = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid><UserGuid>%s</UserGuid></paras>";
		paras = String.format(paras, rowGuid, guid);
		wr.addProperty("ParasXml", paras);
		boolean result = ZReportAction.isSuccess(wr.call());
		if (result)
			return true;
		else
			return null;
		
	}
	
}
