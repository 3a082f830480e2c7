package com.quaralia.cmp.crm.task;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * A task of the CRM web service (AdapterFactory.getServiceUrl): replies are JSON text
 * {"ReturnInfo":{"Status","Description"}, "DtAction"|"dtCustomer"|"DtContact":[...]}.
 */
public abstract class CrmTask extends BaseTask {

	/**
	 * Calls a CRM method with name/value pairs, plus the user's UserGuid and ValidateData. Returns the
	 * reply text, or null when the service cannot be reached.
	 */
	public static String call(String method, String... nameValues) {
		WebServiceRequest request = new WebServiceRequest(AdapterFactory.getServiceUrl(), method, AdapterFactory.getNamespace());
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			request.addProperty(nameValues[i], nameValues[i + 1]);
		}
		request.addProperty("UserGuid", ServerConfig.getUserGuid());
		request.addProperty("ValidateData", ActionRequester.getValidateData());
		return request.call();
	}
}
