/*
 * Fetches all feedback for one report by sending reportGuid in the XML parameters, and returns the
 * FeedBackList node parsed into FeedbackModel objects.
 */
package com.quaralia.cmp.zeroreport.request;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.cmp.zeroreport.model.FeedbackModel;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;

/**
 * 获取日报某日反馈信息Task
 */
public class GetFeedbackTask extends BaseTask
{
	
	public String reportGuid;
	
	@Override
	public Object execute()
	{
		// 配置客户端参数
		String endPoint = ZReportAction.getEndpoint();
		String nameSpace = ZReportAction.getNamespace();
		String validData = ZReportAction.getValidateData();
		// 请求服务端
		WebServiceRequest wr = new WebServiceRequest(endPoint, "GetFeedback", nameSpace);
		wr.addProperty("ValidateData", validData);
		String paras = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><ReportGuid>%s</ReportGuid></paras>";
		// If reportGuid is null, String.format writes the text "null" into the element.
		paras = String.format(paras, reportGuid);
		wr.addProperty("ParasXml", paras);
		String json = wr.call();
		// A missing reply is passed back as null instead of being parsed.
		if (json == null)
			return null;
		else
			return JsonListParser.parseList(JsonUtil.getNodeXml(json, "FeedBackList"), FeedbackModel.class);
	}
	
}
