/*
 * Fetches one vehicle application from the OA web service. execute builds an XML parameter
 * document from the current user guid and the caller-set messageItemGuid. It sends that document
 * with the validation data to the Vehicle_GetInfo operation and returns the raw response string,
 * which the activity reads in refresh under the request code given to the constructor.
 */
package com.quaralia.cmp.busapply;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;

/**
 * 车辆信息加载
 *
 */
public class VehicleInfoTask extends ServiceTask {

    public String messageItemGuid;

    public VehicleInfoTask(int reqCode, NbBarListener listener) {
        super(reqCode, listener);
    }

    @Override
    public Object execute() {
        String validateData = ZReportAction.getValidateData();
        String namespace = ZReportAction.getNamespace();
        String userGuid = ZReportAction.getUserGuid();
        // Copied into a local when execute runs, so the value sent is the one set at that moment.
        String messageItemGuid = this.messageItemGuid;
        WebServiceRequest wsh = new WebServiceRequest(
                "http://oa.company.example/OAWebservice_GXH/OAWebService.asmx",
                "Vehicle_GetInfo", namespace);
        // Both values are escaped before being placed between tags. For example, a guid a<b is
        // sent as a&lt;b.
        String paras = String
                .format("<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><UserGuid>%s</UserGuid><MessageItemGuid>%s</MessageItemGuid></paras>",
                        escapeXml(userGuid), escapeXml(messageItemGuid));
        wsh.addProperty("ValidateData", validateData);
        wsh.addProperty("ParasXml", paras);
        String result = wsh.call();
        return result;
    }

    // 转义 XML 特殊字符，防止参数破坏报文结构
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
