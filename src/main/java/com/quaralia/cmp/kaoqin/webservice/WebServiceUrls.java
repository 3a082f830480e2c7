/*
 * Supplies the web service endpoint as a fixed address and delegates the service configuration
 * lookup to ActionRequester.
 */
package com.quaralia.cmp.kaoqin.webservice;

import com.quaralia.mobileoa.action.ActionRequester;

public class WebServiceUrls {
    // webservice地址
    public static String getServiceUrl() {
        return "http://oa.vendor.example/WebServiceManage/EMWebService.asmx";

    }

    public static String getServiceConfig() {
        return ActionRequester.getServiceConfig();
    }

}
