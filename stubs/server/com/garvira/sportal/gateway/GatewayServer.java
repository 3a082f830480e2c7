// Stand-in for the secure-portal VPN gateway (a vendor server, not rebuilt): listens on 127.0.0.1
// and answers the SDK's JSON-line requests (see GatewayBroker) from the users, authentication
// servers and services given to it. A second factor (SMS or e-mail code, token) is a random code
// put in an outbox that stands in for the phone, mailbox or token device.
package com.garvira.sportal.gateway;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each connection carries one JSON line and gets at most one JSON line back. Because answer is
 * synchronized, sessions and the service lists change under one lock.
 */
public class GatewayServer implements Closeable {
    public static final int ERR_BAD_CMD = 0x02000400;
    public static final int ERR_BAD_USER = 0x02000101;
    public static final int ERR_BAD_CODE = 0x02000102;
    public static final int ERR_NO_AUTH_SERVER = 0x02000103;
    public static final int ERR_SESSION = 0x02000404;

    private static final class User {
        String digest, authServer, target;
    }

    private static final class Session {
        String user, code;
        boolean full;
    }

    private final Map<String, Integer> authServers = new ConcurrentHashMap<String, Integer>();
    private final List<String> authOrder = new ArrayList<String>();
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final List<JSONObject> proxySvc = new ArrayList<JSONObject>();
    private final List<JSONObject> ncSvc = new ArrayList<JSONObject>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final Map<String, String> outbox = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private final ServerSocket server;

    public GatewayServer() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread("stand-in-gateway") {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        new Thread() {
                            @Override
                            public void run() {
                                serve(s);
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
    }

    public int port() {
        return server.getLocalPort();
    }

    /** subType as the SDK reads it: 9 SMS code, 14 e-mail code, 12 token, 16 SecID; others check the password only. */
    public synchronized void addAuthServer(String name, int subType) {
        authServers.put(name, subType);
        authOrder.add(name);
    }

    /** target: the user's phone or address on file for codes, or null. */
    public void addUser(String name, String password, String authServer, String target) {
        User u = new User();
        u.digest = digest(password);
        u.authServer = authServer;
        u.target = target == null ? "" : target;
        users.put(name, u);
    }

    public synchronized void addService(String name, String host, int port, boolean nc) {
        JSONObject o = new JSONObject();
        try {
            o.put("name", name).put("host", host).put("port", port);
        } catch (Exception ignore) {
        }
        (nc ? ncSvc : proxySvc).add(o);
    }

    /** The last code sent to a phone or address (or shown on a user's token). */
    public String lastCode(String target) {
        return outbox.get(target);
    }

    public boolean isLoggedIn(String user) {
        for (Session s : sessions.values()) {
            if (s.full && s.user.equals(user)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (Exception ignore) {
        }
    }

    private void serve(Socket s) {
        try {
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
            JSONObject rsp;
            try {
                rsp = answer(new JSONObject(line));
            } catch (Exception e) {
                rsp = error(ERR_BAD_CMD, "请求格式错误");
            }
            s.getOutputStream().write((rsp.toString() + "\n").getBytes("UTF-8"));
            s.getOutputStream().flush();
        } catch (Exception ignore) {
        } finally {
            try {
                s.close();
            } catch (Exception ignore) {
            }
        }
    }

    private synchronized JSONObject answer(JSONObject req) throws Exception {
        String cmd = req.optString("cmd");
        String ticket = req.optString("ticketstr");
        JSONObject data = req.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        Session session = sessions.get(ticket);
        JSONObject out = new JSONObject();
        if ("sac_portal_info".equals(cmd)) {
            JSONArray list = new JSONArray();
            for (String name : authOrder) {
                list.put(new JSONObject().put("name", name).put("sub_type", authServers.get(name)));
            }
            out.put("auth_servers", list).put("smx_cert_enable", false);
        } else if ("sac_auth".equals(cmd) && session != null && !session.full) {
            if (session.code == null || !session.code.equals(data.optString("verify_code"))
                    || !session.user.equals(data.optString("username"))) {
                return error(ERR_BAD_CODE, "验证码错误");
            }
            session.full = true;
            session.code = null;
            loggedIn(out, ticket);
        } else if ("sac_auth".equals(cmd)) {
            String server = data.optString("auth_server");
            Integer subType = authServers.get(server);
            if (subType == null) {
                return error(ERR_NO_AUTH_SERVER, "认证服务器不存在");
            }
            String name = data.optString("username");
            User u = users.get(name);
            if (u == null || !u.authServer.equals(server) || !u.digest.equals(digest(data.optString("password")))) {
                return error(ERR_BAD_USER, "用户名或密码错误");
            }
            Session ns = new Session();
            ns.user = name;
            String newTicket = UUID.randomUUID().toString();
            sessions.put(newTicket, ns);
            // Token types (12, 16) put a fresh code in the outbox under the user name straight
            // away. SMS and e-mail (9, 14) leave code null until sac_code_send sends one to the
            // given target, so a sac_auth sent before that fails with ERR_BAD_CODE.
            if (subType == 9 || subType == 14 || subType == 12 || subType == 16) {
                if (subType == 12 || subType == 16) {
                    ns.code = code();
                    outbox.put(name, ns.code);
                }
                out.put("stage", 2).put("ticketstr", newTicket).put("vcode_target", u.target);
            } else {
                ns.full = true;
                loggedIn(out, newTicket);
            }
        } else if ("sac_code_send".equals(cmd)) {
            String target = data.optString("code_target");
            if (session == null || session.full) {
                return error(ERR_SESSION, "无效的认证会话");
            }
            if (target.isEmpty()) {
                return error(ERR_BAD_CMD, "缺少接收验证码的号码或地址");
            }
            session.code = code();
            outbox.put(target, session.code);
        } else if ("sac_logout".equals(cmd)) {
            // Logout removes the ticket whether or not the session has completed login.
            if (sessions.remove(ticket) == null) {
                return error(ERR_SESSION, "无效的登录会话");
            }
        } else {
            return error(ERR_BAD_CMD, "不支持的请求");
        }
        return new JSONObject().put("errcode", 0).put("errmsg", "").put("data", out);
    }

    private void loggedIn(JSONObject out, String ticket) throws Exception {
        out.put("stage", 10).put("ticketstr", ticket).put("svc_proxy", new JSONArray(proxySvc))
                .put("svc_nc", new JSONArray(ncSvc));
    }

    private String code() {
        // The code always has six digits, from 100000 to 999999.
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("errcode", code).put("errmsg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((password == null ? "" : password).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
