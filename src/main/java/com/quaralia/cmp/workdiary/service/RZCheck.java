/*
 * Sends a check action for one log entry to the remote method GongZuoRZCheck_RZCheck and returns
 * the raw result. execute reads nine values plus namespace from params as text and adds each under
 * the same property name. ValidateData is appended last.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 检查工作日志
 * 
 */
public class RZCheck extends BaseTask {

	/**
	 * Must be set before execute. All ten keys read below must be present with non-null values.
	 */
	public Map<String, Object> params;

	/**
	 * 执行异步任务
	 * 
	 */
	@Override
	public Object execute() {

		// The Current* values identify the acting user and travel separately from CheckedUserGuid.
		// This method does not compare them.
		String rZRowGuid = params.get("RZRowGuid").toString();
		String checkedUserGuid = params.get("CheckedUserGuid").toString();
		String rZDate = params.get("RZDate").toString();
		String currentUserName = params.get("CurrentUserName").toString();
		String currentUserGuid = params.get("CurrentUserGuid").toString();
		String currentOuguid = params.get("CurrentOuGuid").toString();
		String pScontent = params.get("PSContent").toString();
		// DetailRowGuids and CheckWorkSJs are each one string. Any list inside them is passed
		// through exactly as the caller built it.
		String detailRowGuids = params.get("DetailRowGuids").toString();
		String checkWorkSJs = params.get("CheckWorkSJs").toString(); 
		String namespace = params.get("namespace").toString();

		// 调用接口
		String url = WebServiceUrls.getServiceUrl();
		// namespace is used only by the constructor and is not sent as a property.
		WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZCheck_RZCheck", namespace);
		helper.addProperty("RZRowGuid", rZRowGuid);
		helper.addProperty("CheckedUserGuid", checkedUserGuid);
		helper.addProperty("RZDate", rZDate);
		helper.addProperty("CurrentUserName", currentUserName);
		helper.addProperty("CurrentUserGuid", currentUserGuid);
		helper.addProperty("CurrentOuGuid", currentOuguid);
		helper.addProperty("PSContent", pScontent);
		helper.addProperty("DetailRowGuids", detailRowGuids);
		helper.addProperty("CheckWorkSJs", checkWorkSJs);
		helper.addProperty("ValidateData", AdapterFactory.getValidateData());
		return helper.call();
	}
}
