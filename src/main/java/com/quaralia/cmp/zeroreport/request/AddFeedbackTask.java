/*
 * Posts one feedback entry for a report to the service's AddFeedBack method. The content is
 * encoded, a fresh UUID becomes the entry's RowGuid, and the current user's GUID comes from
 * ZReportAction. The task returns the string "success" when the service reports success and null
 * otherwise, so only a null check is needed to tell the two apart.
 */
package com.quaralia.cmp.zeroreport.request;

import java.util.UUID;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;

/**
 * 添加反馈Task
 */
public class AddFeedbackTask extends BaseTask
{
	
	public String reportGuid;
	public String content;
	
	@Override
	public Object execute()
	{
		// 配置客户端参数
		String endPoint = ZReportAction.getEndpoint();
		String nameSpace = ZReportAction.getNamespace();
		String validData = ZReportAction.getValidateData();
		String feedContent = JsonUtil.encode(content);
		String userGuid = ZReportAction.getUserGuid();
		// A new UUID on each call makes every submission a separate entry, even when the text
		// repeats.
		String rowGuid = UUID.randomUUID().toString();
		// 请求服务端
		WebServiceRequest wr = new WebServiceRequest(endPoint, "AddFeedBack", nameSpace);
		wr.addProperty("ValidateData", validData);
		String paras = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid><ReportGuid>%s</ReportGuid>"
				+ "<UserGuid>%s</UserGuid><FeedBackContent>%s</FeedBackContent><ATTACHList></ATTACHList></paras>";
		paras = String.format(paras, rowGuid, reportGuid, userGuid, feedContent);
		wr.addProperty("ParasXml", paras);
		boolean result = ZReportAction.isSuccess(wr.call());
		if (result)
			return "success";
		else
			return null;
	}
	
}
