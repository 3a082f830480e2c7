package com.quaralia.cmp.kaoqin.checkin;

import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.parse.JsonListParser;
import com.quaralia.frame.core.soap.SoapRequest;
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
        SoapRequest request = new SoapRequest(serviceUrl, "GetWorkAttendanceRecord", "http://tempuri.org/");
        request.addParam("UserGuid", ServerConfig.getUserGuid());
        request.addParam("dt", date);
        request.addParam("Token", WebServiceUrls.getServiceConfig());
        String invoke = request.invoke();
        // An empty reply is still parsed. A null reply, or one without <Record>, falls back to an
        // empty list rather than null.
        if (invoke != null && (invoke.equals("") || invoke.contains("<Record>"))) {
            // The reply is wrapped in <root> so the repeated <Record> elements share a single root
            // element for the parser.
            return JsonListParser.parseList("<root>" + invoke + "</root>", Model_KaoQinRecord.class);
        }
        return new ArrayList<Model_KaoQinRecord>();
    }
}
