// Stand-in for the secure-portal SDK's gateway request (vendor SDK, not served): a command, the
// session ticket and named values.
package com.garvira.sportal.gateway.msg;

import com.garvira.sportal.entry.SPLiteBundle;

public class GatewayReq {
    public final String cmd;
    public String ticketstr = "";
    public final SPLiteBundle data = new SPLiteBundle();

    public GatewayReq(String cmd) {
        this.cmd = cmd;
    }
}
