// Stand-in for the IM side of the OA server that cannot be had: group lists and members (table imgroup,
// im.json), online status (clients connected to the broker), the relay of IM messages on the IM topic (each
// kept for its receivers in table imqueue until the receiver's receipt) and the IM file server
// (http://127.0.0.1:<MQTT port with 1883 -> 5880>/IMFileServer/..., as the app derives it).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stubserver.OaServer.str;
import static stubserver.OaServer.wrap;

final class ImMethods {
    static final String TOPIC = "EpointMsgClientTopic";

    static void register(OaServer s) {
        s.register("IM_GetGroupList_V6", c -> {
            String seq = c.s("SequenceId").isEmpty() ? str(CoreMethods.user(s, c), "SequenceId") : c.s("SequenceId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : s.rows("imgroup"))
                if (has(g, "members", seq)) {
                    JsonObject v = new JsonObject();
                    for (String f : new String[]{"groupid", "groupname", "type"}) v.addProperty(f, str(g, f));
                    out.add(v);
                }
            JsonObject ua = new JsonObject();
            ua.add("GroupList", wrap("GroupInfo", out));
            return ua;
        });
        s.register("IM_GetGroupMembers_V6", c -> {
            JsonObject g = group(s, c.s("GroupId"), c.s("Type"));
            if (g == null) throw new OaServer.Fail("该群组已被解散");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement m : g.getAsJsonArray("members")) {
                JsonObject u = s.find("user", "SequenceId", m.getAsString()), v = new JsonObject();
                v.addProperty("memberid", m.getAsString());
                v.addProperty("name", u == null ? m.getAsString() : str(u, "DisplayName"));
                v.addProperty("ismanager", has(g, "managers", m.getAsString()) ? "1" : "0");
                out.add(v);
            }
            JsonObject ua = new JsonObject();
            ua.add("MemberList", wrap("MemberInfo", out));
            return ua;
        });
        s.register("IM_GetUserStatus_V6", c -> {  // "2" 手机在线 while a client of that login is connected, else "0"
            JsonObject u = s.find("user", "SequenceId", c.s("SequenceId"));
            String status = "0";
            if (u != null) for (JsonObject client : s.rows("imclient"))
                if (str(client, "clientid").startsWith(str(u, "LoginID").toLowerCase() + "/")) status = "2";
            JsonObject ua = new JsonObject();
            ua.addProperty("Status", status);
            return ua;
        });
        s.register("IM_GetOfflineMessages_V6", c -> {
            String seq = str(CoreMethods.user(s, c), "SequenceId");
            JsonArray list = new JsonArray();
            for (JsonObject q : s.rows("imqueue")) if (seq.equals(str(q, "to"))) list.add(str(q, "payload"));
            JsonObject ua = new JsonObject();
            ua.add("MessageList", list);
            return ua;
        });
    }

    /** A free MQTT port whose text holds "1883" and whose file-server twin ("1883" -> "5880") is free too. */
    static int freeMqttPort() throws IOException {
        int from = new java.util.Random().nextInt(55536);  // runs side by side start at different ports
        for (int i = 0; i < 55536; i++) {
            int p = 10000 + (from + i) % 55536;
            String t = String.valueOf(p);
            if (!t.contains("1883") || filePort(p) > 65535) continue;
            try (ServerSocket a = new ServerSocket(p, 1, java.net.InetAddress.getByName("127.0.0.1"));
                 ServerSocket b = new ServerSocket(filePort(p), 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                return p;
            } catch (IOException busy) {
                // try the next one
            }
        }
        throw new IOException("no free port pair for MQTT and the IM file server");
    }

    static int filePort(int mqttPort) {
        return Integer.parseInt(String.valueOf(mqttPort).replace("1883", "5880"));
    }

    /** Watches the broker (clients, IM topic) and, when the MQTT port allows the app's derivation, serves the IM files. */
    static void start(OaServer s) throws IOException {
        s.broker.addInterceptHandler(new Relay(s));
        if (!String.valueOf(s.mqttPort).contains("1883")) return;
        s.imFiles = HttpServer.create(new InetSocketAddress("127.0.0.1", filePort(s.mqttPort)), 0);
        s.imFiles.createContext("/IMFileServer/", x -> files(s, x));
        s.imFiles.setExecutor(s.pool);
        s.imFiles.start();
    }

    /**
     * POST upload|uploadGroup|uploadRoom (multipart sid, uid, groupid|roomid, uptype 0 image / 1 file, upfile) answers
     * "0" when stored; GET files/&lt;uid&gt;/&lt;sid&gt;/&lt;name&gt;, groupfiles|roomfiles/&lt;id&gt;/&lt;sid&gt;/&lt;name&gt;,
     * photos/&lt;name&gt;, groupphotos|roomphotos/&lt;id&gt;/&lt;name&gt; answers the file.
     */
    static void files(OaServer s, HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().substring("/IMFileServer/".length());
            if (x.getRequestMethod().equals("POST")) {
                OaServer.Call c = new OaServer.Call(path, new JsonObject());
                OaServer.multipart(x.getRequestBody().readAllBytes(), String.valueOf(x.getRequestHeaders().getFirst("Content-Type")), c);
                String name = c.files.isEmpty() ? "" : c.files.keySet().iterator().next(), sid = c.s("sid");
                boolean photo = "0".equals(c.s("uptype"));
                String owner = path.equals("uploadGroup") ? c.s("groupid") : path.equals("uploadRoom") ? c.s("roomid") : c.s("uid");
                String dir = path.equals("uploadGroup") ? "group" : path.equals("uploadRoom") ? "room" : path.equals("upload") ? "" : null;
                if (dir == null || name.isEmpty() || sid.isEmpty() || (owner.isEmpty() && !(photo && dir.isEmpty()))) {
                    OaServer.send(x, 200, "text/plain; charset=utf-8", "1");
                    return;
                }
                String key = photo ? dir + "photos/" + (dir.isEmpty() ? "" : owner + "/") + name : dir + "files/" + owner + "/" + sid + "/" + name;
                synchronized (s) { s.blobs.put("im:" + key, c.files.get(name)); }
                OaServer.send(x, 200, "text/plain; charset=utf-8", "0");
            } else {
                byte[] b;
                synchronized (s) { b = s.blobs.get("im:" + path); }
                if (b == null) OaServer.send(x, 404, "text/plain; charset=utf-8", "no file " + path);
                else OaServer.send(x, 200, "application/octet-stream", b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OaServer.send(x, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    /**
     * Keeps each message published on the IM topic for its receivers (the receiver of a one-to-one message, the
     * other members of a group or room) until a {"receipt":{userid, to, msgid}} from that receiver.
     */
    static void relay(OaServer s, String text) {
        JsonObject o;
        try {
            o = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (o.size() != 1 || !o.entrySet().iterator().next().getValue().isJsonObject()) return;
        String key = o.keySet().iterator().next();
        JsonObject b = o.getAsJsonObject(key);
        synchronized (s) {
            if (key.equals("receipt")) {
                s.rows("imqueue").removeIf(q -> str(q, "to").equals(str(b, "userid")) && str(q, "msgid").equals(str(b, "msgid")));
                return;
            }
            JsonObject msg = b.get("sendmessage") != null && b.get("sendmessage").isJsonObject() ? b.getAsJsonObject("sendmessage")
                    : key.equals("filetrans") || key.endsWith("sharefiles") ? b : null;
            if (msg == null) return;
            List<String> receivers = new ArrayList<>();
            if (key.equals("chat") || key.equals("filetrans")) {
                receivers.add(str(msg, "receiver_userid"));
            } else {
                JsonObject g = group(s, str(msg, "receiver_userid"), key.startsWith("group") ? "1" : "2");
                if (g != null) for (JsonElement m : g.getAsJsonArray("members"))
                    if (!m.getAsString().equals(str(msg, "sender_userid"))) receivers.add(m.getAsString());
            }
            for (String r : receivers) {
                JsonObject q = new JsonObject();
                q.addProperty("to", r);
                q.addProperty("msgid", str(msg, "msgid"));
                q.addProperty("payload", text);
                s.rows("imqueue").add(q);
            }
        }
    }

    static JsonObject group(OaServer s, String groupId, String type) {
        for (JsonObject g : s.rows("imgroup")) if (groupId.equals(str(g, "groupid")) && type.equals(str(g, "type"))) return g;
        return null;
    }

    static boolean has(JsonObject g, String list, String id) {
        for (JsonElement e : g.getAsJsonArray(list)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    /** The broker's side: connected clients (table imclient) and the messages on the IM topic. */
    static final class Relay extends AbstractInterceptHandler {
        final OaServer s;

        Relay(OaServer s) { this.s = s; }

        @Override
        public String getID() { return "ImRelay"; }

        @Override
        public void onConnect(InterceptConnectMessage m) { client(m.getClientID(), true); }

        @Override
        public void onDisconnect(InterceptDisconnectMessage m) { client(m.getClientID(), false); }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage m) { client(m.getClientID(), false); }

        @Override
        public void onPublish(InterceptPublishMessage m) {
            try {
                if (TOPIC.equals(m.getTopicName())) relay(s, m.getPayload().toString(StandardCharsets.UTF_8));
            } finally {
                super.onPublish(m);  // releases the payload
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }

        void client(String id, boolean connected) {
            synchronized (s) {
                s.rows("imclient").removeIf(r -> id.equals(str(r, "clientid")));
                if (connected) {
                    JsonObject r = new JsonObject();
                    r.addProperty("clientid", id);
                    s.rows("imclient").add(r);
                }
            }
        }
    }
}
