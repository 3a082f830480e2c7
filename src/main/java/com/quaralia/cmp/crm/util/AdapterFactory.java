/*
 * Static helpers for the CRM module: a spinner ArrayAdapter preset with the platform's simple item
 * layouts, fixed service endpoint and namespace strings, a check on the server's JSON status, and
 * pass-throughs to ActionRequester.
 */
package com.quaralia.cmp.crm.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.mobileoa.action.ActionRequester;

public class AdapterFactory {

	/**
	 * 为下拉框创建 adapter
	 * 
	 * @param context
	 *            上下文
	 */
	public static ArrayAdapter<String> createSpinnerAdapter(Context context) {
		// The adapter starts with no items; callers add them.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public static String getServiceUrl() {
		return "http://crm.example/WebServiceManage/CRMWeb.asmx";

	}

	/**
	 * Returns true only when ReturnInfo.Status reads "true" in any letter case, so "True" counts
	 * as success; a null response returns false without parsing.
	 */
	public static boolean isSuccess(String response) {
		// 判断服务器返回的JSON是否成功
		// 返回格式为 {"ReturnInfo":{"Status":true/false,...}}
		// 其中，status为true代表成功
		if (response == null)
			return false;
		String reInfo = JsonUtil.getChildJson(response,
				"ReturnInfo");
		String status = JsonUtil.getString(
				reInfo, "Status").toLowerCase();
		return status.equals("true") ? true : false;
	}

	public static String getNamespace() {
		return "http://tempuri.org/";

	}
	
	public static String getActionUrl() {
		return ActionRequester.getUrl();
	}

	public static String getValidateData() {
		return ActionRequester.getValidateData();
	}
}
