/*
 * Records a check-in by calling the MobileWorkAttendanceInsert web service with the current user's
 * id, the given location tagged with the app version, and a token, then reports success as a
 * Boolean.
 */
package com.quaralia.cmp.kaoqin.checkin;

import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 签到
 */
public class AttendanceInsertTask extends BaseTask {
    public String attendLocation;

    @Override
    public Object execute() {
        String serviceUrl = WebServiceUrls.getServiceUrl();
        WebServiceRequest request = new WebServiceRequest(serviceUrl, "MobileWorkAttendanceInsert", "http://tempuri.org/");
        request.addProperty("UserGuid", ServerConfig.getUserGuid());
        // The version name is appended in parentheses, so a location of "Gate" is sent as "Gate("
        // followed by the version name and ")".
        request.addProperty("AttendLocation", attendLocation + "(" + AppVersionUtil.getVersionName(AppUtil.getApplicationContext()) + ")");
        request.addProperty("Token", WebServiceUrls.getServiceConfig());
        String invoke = request.call();
        if (invoke != null && invoke.contains("<Record>")) {
            return true;
        }
        return false;
    }
}
