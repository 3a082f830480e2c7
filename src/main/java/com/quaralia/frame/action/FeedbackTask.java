/*
 * Sends the user's feedback text to the feedBack operation of the app web service, along with the
 * display name, app code and app type, and returns whether the reply's Status field was "True".
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 意见反馈
 */
public class FeedbackTask extends BaseTask {

    public String content;

    @Override
    public Object execute() {
        String  wsdlUrl = ServerConfig.getWsdlUrl();//手机APP应用服务接口

        WebServiceRequest request = new WebServiceRequest(wsdlUrl, "feedBack", "http://server.service.axis2");
        request.addProperty("userId", ServerConfig.getDisplayName());//displayName
        request.addProperty("content", content);
        request.addProperty("appGuid", ServerConfig.getAppCode());
        request.addProperty("versionFlag", ServerConfig.getAppType());

        String webServiceResult = request.call();
        String t = JsonUtil.getValue(webServiceResult, "Status");
        // The match is exact and case-sensitive: "True" gives true, while "true", any other value
        // or a null Status gives false.
        return "True".equals(t) ? true : false;
    }
}
