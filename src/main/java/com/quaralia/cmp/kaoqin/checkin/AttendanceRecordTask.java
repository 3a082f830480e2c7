/*
 * Fetches the current user's attendance records for one date from the GetWorkAttendanceRecord web
 * service and parses them into a list of Model_KaoQinRecord.
 */
package com.quaralia.cmp.kaoqin.checkin;

import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.util.ArrayList;

/**
 * 打卡记录
 */
public class AttendanceRecordTask extends BaseTask {
    public String date;

    @Override
    public Object execute() {
        String serviceUrl = WebServiceUrls.getServiceUrl();
        WebServiceRequest request = new WebServiceRequest(serviceUrl, "GetWorkAttendanceRecord", "http://tempuri.org/");
        request.addProperty("UserGuid", ServerConfig.getUserGuid());
        request.addProperty("dt", date);
        request.addProperty("Token", WebServiceUrls.getServiceConfig());
        String invoke = request.call();
        // An empty reply or one holding Record elements is parsed; a null reply or any other text
        // yields an empty list instead.
        if (invoke != null && (invoke.equals("") || invoke.contains("<Record>"))) {
            // The reply is wrapped in a root element so that several sibling Record elements form
            // one document for the parser.
            return JsonListParser.parseList("<root>" + invoke + "</root>", Model_KaoQinRecord.class);
        }
        return new ArrayList<Model_KaoQinRecord>();
    }
}
