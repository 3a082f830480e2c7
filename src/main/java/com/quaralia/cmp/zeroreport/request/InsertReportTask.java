/*
 * Creates a daily report through ZReport_Insert. The caller supplies rowGuid, recordData, content
 * and isNullProblem, and the task adds the user GUID. The Status element is fixed at 0 and OUGuid
 * is left empty. It returns Boolean true on success and null otherwise.
 */
package com.quaralia.cmp.zeroreport.request;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;

/**
 * 填写日报Task
 */
public class InsertReportTask extends BaseTask
{
	
	public String content;
	public String isNullProblem;
	public String rowGuid;
	public String recordData;
	
	@Override
	public Object execute()
	{
		// 配置客户端参数
		String endPoint = ZReportAction.getEndpoint();
		String nameSpace = ZReportAction.getNamespace();
		String validData = ZReportAction.getValidateData();
		// content is replaced in place by its encoded form, so running the same task object again
		// would encode it a second time.
		content = JsonUtil.encode(content);
		String userGuid = ZReportAction.getUserGuid();
		// 请求服务端
		WebServiceRequest wr = new WebServiceRequest(endPoint, "ZReport_Insert", nameSpace);
		wr.addProperty("ValidateData", validData);
		String paras = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid><UserGuid>%s</UserGuid>"
				+ "<RecordData>%s</RecordData><Content>%s</Content><IsNullProblem>%s</IsNullProblem>"
				+ "<Status>0</Status><OUGuid></OUGuid></paras>";
		paras = String.format(paras, rowGuid, userGuid, recordData, content, isNullProblem);
		wr.addProperty("ParasXml", paras);
		String json = wr.call();
		boolean result = ZReportAction.isSuccess(json);
		if (result)
			return true;
		else
			return null;
	}
	
}
