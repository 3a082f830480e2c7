// Stand-in for the secure-portal SDK's gateway reply (vendor SDK, not served): errcode 0 on
// success, else the code and its text; data holds what the command returned.
package com.garvira.sportal.gateway.msg;

import org.json.JSONObject;

public class GatewayRsp {
    public int errcode;
    public String errmsg = "";
    public JSONObject data = new JSONObject();
}
