/*
 * The login reply as public strings, including BusinessWebServiceUrl and the mqttServer value.
 */
package com.quaralia.mobileoa.model;

/**
 * 平台登录（checkLoginInfo）的返回。
 */
public class MOAPlatformLoginModel {
    public String Status;
    public String Description;
    public String BusinessWebServiceUrl;
    public String needHandwrite;
    public String mqttServer;
}
