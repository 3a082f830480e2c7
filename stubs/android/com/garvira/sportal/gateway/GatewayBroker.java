// Stand-in for the secure-portal SDK's gateway transport (vendor SDK, not served): sends one
// request to the gateway at host:port as a JSON line over a plain socket (the stand-in gateway
// listens on loopback; no TLS) and hands the reply to the callback on the main thread.
package com.garvira.sportal.gateway;

import android.os.Handler;
import android.os.Looper;

import com.garvira.sportal.gateway.msg.GatewayReq;
import com.garvira.sportal.gateway.msg.GatewayRsp;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class GatewayBroker {
    public static final int ERR_CONNECT = 0x02000001;

    public interface BrokerCallback {
        void onGatewayBrokerRsp(GatewayRsp rsp);
    }

    private static volatile int connectTimeout = 6000;
    private static volatile int ioTimeout = 15000;
    private volatile boolean aborted;
    private volatile Socket socket;

    public static void setTimeouts(int connectMs, int ioMs) {
        connectTimeout = connectMs;
        ioTimeout = ioMs;
    }

    public static int connectTimeout() {
        return connectTimeout;
    }

    public static GatewayBroker request(final GatewayReq req, final String host, final int port, final String sni,
            final BrokerCallback callback) {
        final GatewayBroker broker = new GatewayBroker();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("gateway-" + req.cmd) {
            @Override
            public void run() {
                final GatewayRsp rsp = broker.exchange(req, host, port, sni);
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!broker.aborted) {
                                callback.onGatewayBrokerRsp(rsp);
                            }
                        }
                    });
                }
            }
        }.start();
        return broker;
    }

    /** Drops the request: its reply, if any, reaches no callback. */
    public void abort() {
        aborted = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignore) {
        }
    }

    private GatewayRsp exchange(GatewayReq req, String host, int port, String sni) {
        GatewayRsp rsp = new GatewayRsp();
        Socket s = new Socket();
        socket = s;
        try {
            s.connect(new InetSocketAddress(host, port), connectTimeout);
            s.setSoTimeout(ioTimeout);
            JSONObject o = new JSONObject();
            o.put("cmd", req.cmd);
            o.put("ticketstr", req.ticketstr == null ? "" : req.ticketstr);
            o.put("sni", sni == null ? "" : sni);
            o.put("data", new JSONObject(req.data));
            OutputStream out = s.getOutputStream();
            out.write((o.toString() + "\n").getBytes("UTF-8"));
            out.flush();
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
            JSONObject r = new JSONObject(line);
            rsp.errcode = r.optInt("errcode", ERR_CONNECT);
            rsp.errmsg = r.optString("errmsg", "");
            JSONObject data = r.optJSONObject("data");
            if (data != null) {
                rsp.data = data;
            }
        } catch (Exception e) {
            rsp.errcode = ERR_CONNECT;
            rsp.errmsg = "连接网关失败";
        } finally {
            try {
                s.close();
            } catch (Exception ignore) {
            }
        }
        return rsp;
    }
}
