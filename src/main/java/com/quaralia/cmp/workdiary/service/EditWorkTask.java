/*
 * Sends one edited work entry to GongZuoRZ_UpdateGongZuoRZDetail and returns the reply text.
 * params must hold "namespace" and every name in KEYS. The values are sent as text in KEYS order,
 * followed by ValidateData.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 修改一条工作内容（GongZuoRZ_UpdateGongZuoRZDetail），返回 Result 与 Alert。
 */
public class EditWorkTask extends BaseTask {

	/**
	 * Each name is used both as the map key that is read and as the request property name, so the
	 * caller's map must use these exact names.
	 */
	static final String[] KEYS = { "RZDetailRowGuid", "ContentType", "GZDWorkType", "ProjectGuid", "XiangMuMC", "MissionGuid",
			"MissionName", "GongZuoSJ", "ExtraWorkSJ", "CompletePercent", "IsPrivateWork", "GongZuoNR", "UserName", "UserGuid" };

	public Map<String, Object> params;

	@Override
	public Object execute() {
		WebServiceRequest helper = new WebServiceRequest(WebServiceUrls.getServiceUrl(), "GongZuoRZ_UpdateGongZuoRZDetail",
				params.get("namespace").toString());
		for (String key : KEYS) {
			// A key missing from params returns null here, and calling toString on it then throws.
			helper.addProperty(key, params.get(key).toString());
		}
		helper.addProperty("ValidateData", AdapterFactory.getValidateData());
		return helper.call();
	}
}
