// Stand-in for the secure-portal SDK's authentication model (vendor SDK, not served): the login
// steps against the gateway (portal info, credentials, a second factor), reported to its callback.
package com.garvira.sportal.sdk.auth;

import android.content.Context;

import com.garvira.sportal.entry.SPAuthServerInfo;
import com.garvira.sportal.entry.SPLiteBundle;
import com.garvira.sportal.entry.SPServiceInfo;
import com.garvira.sportal.gateway.GatewayBroker;
import com.garvira.sportal.gateway.msg.GatewayReq;
import com.garvira.sportal.gateway.msg.GatewayRsp;
import com.garvira.sportal.service.PortalSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SPAuthModel {
    public interface OnAuthModelCallback {
        void onAuthModelBusy(SPAuthModel model, boolean busy, String notice);

        void onAuthModelError(SPAuthModel model, int errcode, String errmsg);

        /** 1 connected, 2 a second factor is needed, 10 logged in. */
        void onAuthModelStageChanged(SPAuthModel model, int stage);

        void onAuthModelAuthChanged(SPAuthModel model, SPAuthServerInfo authsvr);
    }

    public static class PortalInfo {
        public boolean smxCertEnable;
        public String smxAlgCipher = "";
        public String smxContainer = "";
        public String smxApp = "";
    }

    public final PortalInfo portalInfo = new PortalInfo();
    private final Context context;
    private final OnAuthModelCallback callback;
    private final boolean reportBusy;
    private final List<SPAuthServerInfo> servers = new ArrayList<SPAuthServerInfo>();
    private SPAuthServerInfo current = new SPAuthServerInfo();
    private String host = "";
    private int port;
    private String username = "";
    private String ticket = "";
    private GatewayBroker pending;

    public SPAuthModel(Context context, OnAuthModelCallback callback, boolean reportBusy) {
        this.context = context;
        this.callback = callback;
        this.reportBusy = reportBusy;
    }

    public boolean hasPendingTask() {
        return pending != null;
    }

    public void vpnAbort() {
        if (pending != null) {
            pending.abort();
            pending = null;
        }
    }

    public SPAuthServerInfo currentAuthServer() {
        return current;
    }

    public String getUsername() {
        return username;
    }

    /** Picks the named authentication server, or the gateway's first when the name is unknown. */
    public void setAuthServer(String name) {
        SPAuthServerInfo pick = servers.isEmpty() ? new SPAuthServerInfo() : servers.get(0);
        for (SPAuthServerInfo s : servers) {
            if (s.name.equals(name)) {
                pick = s;
            }
        }
        current = pick;
        callback.onAuthModelAuthChanged(this, current);
    }

    public void vpnConnect(final String vpnHost, final int vpnPort) {
        host = vpnHost;
        port = vpnPort;
        ticket = "";
        send(new GatewayReq("sac_portal_info"), new GatewayBroker.BrokerCallback() {
            @Override
            public void onGatewayBrokerRsp(GatewayRsp rsp) {
                servers.clear();
                JSONArray list = rsp.data.optJSONArray("auth_servers");
                for (int i = 0; list != null && i < list.length(); i++) {
                    SPAuthServerInfo s = new SPAuthServerInfo();
                    s.name = list.optJSONObject(i).optString("name");
                    s.sub_type = list.optJSONObject(i).optInt("sub_type");
                    servers.add(s);
                }
                portalInfo.smxCertEnable = rsp.data.optBoolean("smx_cert_enable");
                portalInfo.smxAlgCipher = rsp.data.optString("smx_alg_cipher");
                portalInfo.smxContainer = rsp.data.optString("smx_container");
                portalInfo.smxApp = rsp.data.optString("smx_app");
                PortalSession.setGateway(host, port);
                callback.onAuthModelStageChanged(SPAuthModel.this, 1);
            }
        });
    }

    /** First call: credentials; after stage 2: the user name and the verify code of the session. */
    public void vpnAuth(final String user, String password, String vcode, SPLiteBundle extras) {
        username = user == null ? "" : user;
        GatewayReq req = new GatewayReq("sac_auth");
        req.data.putAll(PortalSession.authExtras);
        if (extras != null) {
            req.data.putAll(extras);
        }
        req.data.put("auth_server", current.name);
        req.data.put("username", username);
        req.data.put("password", password == null ? "" : password);
        req.data.put("verify_code", vcode == null ? "" : vcode);
        send(req, new GatewayBroker.BrokerCallback() {
            @Override
            public void onGatewayBrokerRsp(GatewayRsp rsp) {
                ticket = rsp.data.optString("ticketstr", ticket);
                int stage = rsp.data.optInt("stage");
                if (stage == 2) {
                    current.vcode_target = rsp.data.optString("vcode_target", current.vcode_target);
                } else if (stage == 10) {
                    PortalSession.User me = new PortalSession.User();
                    me.username = username;
                    me.ticketstr = ticket;
                    PortalSession.UserData data = new PortalSession.UserData();
                    services(rsp.data.optJSONArray("svc_proxy"), data.proxySvcList);
                    services(rsp.data.optJSONArray("svc_nc"), data.ncSvcList);
                    PortalSession.instance(context).setLogin(me, data);
                }
                callback.onAuthModelStageChanged(SPAuthModel.this, stage);
            }
        });
    }

    /** Sends a request within the current login session. */
    public GatewayBroker vpnRequest(GatewayReq req, GatewayBroker.BrokerCallback cb) {
        req.ticketstr = ticket;
        return GatewayBroker.request(req, host, port, host, cb);
    }

    private static void services(JSONArray list, List<SPServiceInfo> into) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            SPServiceInfo s = new SPServiceInfo();
            s.name = o.optString("name");
            s.host = o.optString("host");
            s.port = o.optInt("port");
            into.add(s);
        }
    }

    private void send(GatewayReq req, final GatewayBroker.BrokerCallback onOk) {
        if (reportBusy) {
            callback.onAuthModelBusy(this, true, req.cmd);
        }
        pending = vpnRequest(req, new GatewayBroker.BrokerCallback() {
            @Override
            public void onGatewayBrokerRsp(GatewayRsp rsp) {
                pending = null;
                if (reportBusy) {
                    callback.onAuthModelBusy(SPAuthModel.this, false, "");
                }
                if (rsp.errcode != 0) {
                    callback.onAuthModelError(SPAuthModel.this, rsp.errcode, rsp.errmsg);
                } else {
                    onOk.onGatewayBrokerRsp(rsp);
                }
            }
        });
    }
}
