package com.garvira.sportal.entry;

/**
 * One service that the gateway opens to the logged-in user.
 */
public class SPServiceInfo {
    public String name;
    public String host;
    public int port;
}
