// Stand-in for the secure-portal SDK's native bridge (vendor SDK, not served): a local HTTP proxy
// and port mappings on loopback that reach hosts for the logged-in session, the SSL timeouts and
// auth extras commands; no network hooking, and no SM2 TF card is present.
package com.garvira.sportal.jni;

import com.garvira.sportal.entry.SPMsgRspEmpty;
import com.garvira.sportal.gateway.GatewayBroker;
import com.garvira.sportal.service.PortalSession;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Iterator;

public class SPLibBridge {
    public static final int ERR_NO_SMX_CARD = 251658481;
    private static ServerSocket proxy;

    private interface Handler {
        void handle(Socket client) throws Exception;
    }

    /** Apps' traffic is not hooked here: only what is sent to the proxy or a mapping goes through. */
    public static boolean isNetHooking() {
        return false;
    }

    public static synchronized int getProxyPort() {
        if (proxy == null) {
            proxy = listen(new Handler() {
                @Override
                public void handle(Socket client) throws Exception {
                    proxyRequest(client);
                }
            });
        }
        return proxy == null ? 0 : proxy.getLocalPort();
    }

    public static int exeCmd(String cmd, String json, Object unused) {
        try {
            if ("sys_set_ssl_timeout".equals(cmd)) {
                JSONObject o = new JSONObject(json);
                GatewayBroker.setTimeouts(Integer.parseInt(o.getString("vpn_timeout_connect").trim()),
                        Integer.parseInt(o.getString("vpn_timeout_io").trim()));
                return 0;
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    public static int exeCmdEx(String cmd, JSONObject args) {
        if (!"session_set_auth_extra".equals(cmd) || args == null) {
            return -1;
        }
        for (Iterator<String> it = args.keys(); it.hasNext();) {
            String k = it.next();
            PortalSession.authExtras.put(k, args.optString(k));
        }
        return 0;
    }

    /** Opens a loopback port whose connections reach host:port; returns that port, or -1. */
    public static int openProxyMapping(int type, final String host, final int port) {
        ServerSocket s = listen(new Handler() {
            @Override
            public void handle(Socket client) throws Exception {
                if (!PortalSession.instance(null).isLogin()) {
                    client.close();
                    return;
                }
                pipe(client, connect(host, port));
            }
        });
        return s == null ? -1 : s.getLocalPort();
    }

    public static SPMsgRspEmpty setSSLSMX(String cipher, String container, String app, String pin) {
        SPMsgRspEmpty rsp = new SPMsgRspEmpty();
        rsp.errcode = ERR_NO_SMX_CARD;
        rsp.errmsg = "没有发现国密TF卡";
        return rsp;
    }

    private static ServerSocket listen(final Handler handler) {
        try {
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread("sp-loopback-" + server.getLocalPort()) {
                @Override
                public void run() {
                    while (!server.isClosed()) {
                        try {
                            final Socket client = server.accept();
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        handler.handle(client);
                                    } catch (Exception e) {
                                        close(client);
                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            };
            t.setDaemon(true);
            t.start();
            return server;
        } catch (Exception e) {
            return null;
        }
    }

    /** CONNECT host:port opens a tunnel; a request with an absolute URL is forwarded to its host. */
    private static void proxyRequest(Socket client) throws Exception {
        InputStream in = client.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            byte[] b = head.toByteArray();
            int n = b.length;
            if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') {
                break;
            }
        }
        String header = head.toString("ISO-8859-1");
        String[] line = header.split("\r\n", 2)[0].split(" ");
        OutputStream out = client.getOutputStream();
        if (line.length < 3 || !PortalSession.instance(null).isLogin()) {
            out.write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes("ISO-8859-1"));
            client.close();
            return;
        }
        Socket upstream;
        try {
            if ("CONNECT".equals(line[0])) {
                int colon = line[1].lastIndexOf(':');
                upstream = connect(line[1].substring(0, colon), Integer.parseInt(line[1].substring(colon + 1)));
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            } else {
                URI uri = new URI(line[1]);
                upstream = connect(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 80);
                String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                if (uri.getRawQuery() != null) {
                    path += "?" + uri.getRawQuery();
                }
                String rest = header.substring(header.indexOf("\r\n"));
                upstream.getOutputStream().write((line[0] + " " + path + " " + line[2] + rest).getBytes("ISO-8859-1"));
            }
        } catch (Exception e) {
            out.write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes("ISO-8859-1"));
            client.close();
            return;
        }
        pipe(client, upstream);
    }

    private static Socket connect(String host, int port) throws Exception {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), GatewayBroker.connectTimeout());
        return s;
    }

    /** Copies both ways until either side ends, then closes both. */
    private static void pipe(final Socket a, final Socket b) throws Exception {
        Thread back = new Thread() {
            @Override
            public void run() {
                copy(b, a);
            }
        };
        back.start();
        copy(a, b);
        back.join();
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (Exception ignore) {
        }
        close(from);
        close(to);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (Exception ignore) {
        }
    }
}
