package com.quaralia.cmp.zeroreport.action;

import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 零报告服务（ZreportServer.asmx）与定制 OA web service 的调用参数：地址、命名空间、校验数据、当前用户，
 * 以及返回结果（EpointDataBody）的成功判断。
 */
public class ZReportAction {

	public static String getEndpoint() {
		return "http://oa.company.example/OAWebservice_GXH/ZreportServer.asmx";
	}

	public static String getNamespace() {
		return "http://tempuri.org/";
	}

	public static String getValidateData() {
		return ActionRequester.getValidateData();
	}

	public static String getUserGuid() {
		return ServerConfig.getUserGuid();
	}

	/**
	 * True when the reply's ReturnInfo/Status reads "true" in any letter case; false for no reply.
	 */
	public static boolean isSuccess(String xml) {
		if (xml == null)
			return false;
		return JsonUtil.getNodeValue(JsonUtil.getNodeXml(xml, "ReturnInfo"), "Status").equalsIgnoreCase("true");
	}
}
