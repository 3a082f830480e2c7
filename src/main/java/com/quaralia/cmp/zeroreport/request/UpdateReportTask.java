/*
 * Rewrites an existing report's content, zero-problem flag and status through ZReport_Update,
 * keyed by rowGuid. It returns Boolean true on success or null on failure.
 */
package com.quaralia.cmp.zeroreport.request;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;

/**
 * 更新日报Task
 */
public class UpdateReportTask extends BaseTask
{
	
	public String rowGuid;
	public String content;
	public String isNullProblem;
	public String status;
	
	@Override
	public Object execute()
	{
		// 配置客户端参数
		String endPoint = ZReportAction.getEndpoint();
		String nameSpace = ZReportAction.getNamespace();
		String validData = ZReportAction.getValidateData();
		// As in InsertReportTask, content is replaced by its encoded form on the task object
		// itself, so a second execute would encode it again.
		content = JsonUtil.encode(content);
		// 请求服务端
		WebServiceRequest wr = new WebServiceRequest(endPoint, "ZReport_Update", nameSpace);
		wr.addProperty("ValidateData", validData);
		String paras = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid><Content>%s</Content>"
				+ "<IsNullProblem>%s</IsNullProblem><Status>%s</Status></paras>";
		paras = String.format(paras, rowGuid, content, isNullProblem, status);
		wr.addProperty("ParasXml", paras);
		boolean result = ZReportAction.isSuccess(wr.call());
		if (result)
			return true;
		else
			return null;
	}
	
}
