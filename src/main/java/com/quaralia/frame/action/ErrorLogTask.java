/*
 * Reads the stored error log and, when it is not empty, sends it to the app web service together
 * with user, device and app details. execute first writes each value to the info log through
 * logMessage. It then builds one uploadErrorLog request with the same values plus the log text,
 * calls it and logs the reply. It returns null in every case, so callers can't tell whether the
 * upload went through.
 */
package com.quaralia.frame.action;

import android.os.Build;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.resource.ResourceUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 错误日志上传任务
 */
public class ErrorLogTask extends BaseTask {

    /**
     * Writes to the info log under this class's name and skips null values, so a missing config
     * value or a null service reply produces no log line.
     */
    void logMessage(String s) {
        if (s != null) {
            Log.i(getClass().getName(), s);
        }
    }

    @Override
    public Object execute() {
        String wsdlUrl = ServerConfig.getWsdlUrl();//手机APP应用服务接口
        String errorLog = AppConfigStore.readErrorLog();
        // An empty stored log means there is nothing to report, so no values are logged and no
        // request is made.
        if (errorLog.length() == 0) {
            return null;
        }
        logMessage(wsdlUrl);
        logMessage(ServerConfig.getUserGuid());
        logMessage(ServerConfig.getDisplayName());
        logMessage(Build.MODEL + "");//deviceModel
        logMessage(Build.MANUFACTURER + "");//deviceBrand
        logMessage(Build.VERSION.SDK_INT + "");//systemVersion
        logMessage(AppUtil.getApplicationContext().getString(ResourceUtil.getStringId("app_name")));
        logMessage(AppVersionUtil.getVersionName(AppUtil.getApplicationContext()));
        logMessage(AppVersionUtil.getDeviceId(AppUtil.getApplicationContext()));
        logMessage(ServerConfig.getAppCode());

        logMessage(errorLog);

        WebServiceRequest request = new WebServiceRequest(wsdlUrl, "uploadErrorLog", "http://server.service.axis2");
        request.addProperty("userguid", ServerConfig.getUserGuid());
        request.addProperty("displayName", ServerConfig.getDisplayName());
        request.addProperty("devicemodel", Build.MODEL + "");
        request.addProperty("manufacturer", Build.MANUFACTURER + "");
        // The system name is fixed, and only the SDK level below varies by device; for example,
        // level 30 is sent as the text "30".
        request.addProperty("systemname", "Android");
        request.addProperty("systemversion", Build.VERSION.SDK_INT + "");
        request.addProperty("appname", AppUtil.getApplicationContext().getString(ResourceUtil.getStringId("app_name")));
        request.addProperty("appversion", AppVersionUtil.getVersionName(AppUtil.getApplicationContext()));
        request.addProperty("errorlog", errorLog);
        request.addProperty("deviceid", AppVersionUtil.getDeviceId(AppUtil.getApplicationContext()));
        request.addProperty("appguid", ServerConfig.getAppCode());
        String r = request.call();
        logMessage(r);
        return null;
    }
}
