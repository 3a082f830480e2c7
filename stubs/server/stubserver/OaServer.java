// Stand-in for the OA server that cannot be had (mobile platform, OA web services, file server and
// MQTT push broker), for runs and tests on this machine. State lives in memory, seeded from the
// data folder (*.json: each top-level array is a table of rows; files/: served by name).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

public class OaServer {

    /** A server method: returns a JsonObject (the UserArea of a JSON call), a String (SOAP result text) or a Bin. */
    public interface Method { Object run(Call c) throws Exception; }

    /** Business failure: a JSON call answers BusinessInfo Code "0" with this message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) { super(message); }
    }

    /** Binary answer of a GET method. */
    public static class Bin {
        final byte[] data; final String type;
        public Bin(byte[] data, String type) { this.data = data; this.type = type; }
    }

    /** One request: method name, parameters (JSON body, SOAP children, form fields, query) and uploaded files. */
    public static class Call {
        public final String method;
        public final JsonObject p;
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        Call(String method, JsonObject p) { this.method = method; this.p = p; }
        public String s(String key) {
            JsonElement e = p.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        public int i(String key, int def) {
            try { return Integer.parseInt(s(key).trim()); } catch (NumberFormatException e) { return def; }
        }
    }

    final Map<String, Method> methods = new TreeMap<>();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded content by key (e.g. "photo:<UserGuid>"). */
    public final Map<String, byte[]> blobs = new HashMap<>();
    final File files;
    HttpServer http, imFiles;
    java.util.concurrent.ExecutorService pool;
    Server broker;
    int httpPort, mqttPort;

    OaServer(File data) throws IOException {
        files = new File(data, "files");
        File[] seeds = data.listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(seeds);
        for (File f : seeds) {
            try (FileReader r = new FileReader(f, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                    for (JsonElement row : e.getValue().getAsJsonArray()) rows(e.getKey()).add(row.getAsJsonObject());
            }
        }
        CoreMethods.register(this);
        ImMethods.register(this);
        CrmMethods.register(this);
        ZeroReportMethods.register(this);
        DiaryMethods.register(this);
        AttendanceMethods.register(this);
        MailMethods.register(this);
        TodoMethods.register(this);
        WebInfoMethods.register(this);
        NetDiskMethods.register(this);
        FavoriteMethods.register(this);
        ScheduleMethods.register(this);
    }

    /** Starts the HTTP server and the MQTT broker on 127.0.0.1 (port 0 = a free port). */
    public static OaServer start(File data, int httpPort, int mqttPort) throws IOException {
        OaServer s = new OaServer(data);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool = Executors.newCachedThreadPool());
        s.http.start();
        s.httpPort = s.http.getAddress().getPort();
        boolean pick = mqttPort == 0;
        while (true) {
            if (pick) mqttPort = ImMethods.freeMqttPort();  // 1x883: the app finds the IM file server at 1x883 -> 5x880
            Properties pr = new Properties();
            pr.setProperty("host", "127.0.0.1");
            pr.setProperty("port", String.valueOf(mqttPort));
            pr.setProperty("websocket_port", "disabled");
            pr.setProperty("allow_anonymous", "true");
            pr.setProperty("persistence_enabled", "false");
            pr.setProperty("telemetry_enabled", "false");
            pr.setProperty("netty.epoll", "false");
            s.broker = new Server();
            s.mqttPort = mqttPort;
            try {
                s.broker.startServer(new MemoryConfig(pr));
                ImMethods.start(s);
                return s;
            } catch (RuntimeException | IOException taken) {  // another process took the port after it was found free
                s.broker.stopServer();
                if (!pick) throw taken;
            }
        }
    }

    public void stop() {
        if (broker != null) broker.stopServer();
        if (http != null) http.stop(0);
        if (imFiles != null) imFiles.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public String baseUrl() { return "http://127.0.0.1:" + httpPort; }
    /** The address to save on the platform screen. */
    public String platformUrl() { return baseUrl() + "/MobilePlatform6"; }
    /** The BusinessWebServiceUrl that checkLoginInfo hands out. */
    public String serviceUrl() { return baseUrl() + "/MobileOAWebService"; }
    public String mqttUri() { return "tcp://127.0.0.1:" + mqttPort; }
    public int httpPort() { return httpPort; }

    public void register(String name, Method m) { methods.put(name, m); }

    public List<JsonObject> rows(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    public JsonObject find(String table, String key, String value) {
        for (JsonObject r : rows(table)) if (value.equalsIgnoreCase(str(r, key))) return r;
        return null;
    }

    public static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Wraps each item under one key, as the app's list readers expect: [{"Key":{…}},…]. */
    public static JsonArray wrap(String key, Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) { JsonObject w = new JsonObject(); w.add(key, o); a.add(w); }
        return a;
    }

    /** Page n (1-based) of size rows; size <= 0 gives all. */
    public static <T> List<T> page(List<T> all, int n, int size) {
        if (size <= 0) return all;
        int from = Math.max(0, (Math.max(n, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Publishes a push (QoS 1) through the broker, e.g. on EpointAllClientTopic. */
    public void publish(String topic, String payload) {
        if (ImMethods.TOPIC.equals(topic)) ImMethods.relay(this, payload);  // interceptors see only the clients' publishes
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.wrappedBuffer(payload.getBytes(StandardCharsets.UTF_8))).build(), "OaServer");
    }

    // ---- HTTP ----

    void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();  // also for proxy requests with an absolute URI
            String name = path.substring(path.lastIndexOf('/') + 1);
            JsonObject p = new JsonObject();
            String rq = x.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                int i = kv.indexOf('=');
                p.addProperty(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            File f = new File(files, name);
            if (x.getRequestMethod().equals("GET") && !name.isEmpty() && f.isFile()) {
                byte[] b = Files.readAllBytes(f.toPath());
                if (name.matches(".*\\.(xml|json|html|txt)")) {
                    b = new String(b, StandardCharsets.UTF_8).replace("${server}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                }
                send(x, 200, name.endsWith(".xml") ? "text/xml; charset=utf-8" : name.endsWith(".html") ? "text/html; charset=utf-8"
                        : "application/octet-stream", b);
            } else if (ct.startsWith("multipart/")) {
                Call c = new Call(name, p);
                multipart(body, ct, c);
                answerJson(x, c);
            } else if (ct.contains("xml") || (body.length > 0 && new String(body, 0, Math.min(body.length, 64), StandardCharsets.UTF_8).trim().startsWith("<"))) {
                soap(x, body);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty() && !ct.contains("form-urlencoded")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    p.add(e.getKey(), e.getValue());
                answerJson(x, new Call(name, p));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    Object invoke(Call c) throws Exception {
        Method m = methods.get(c.method);
        if (m == null) return null;
        synchronized (this) { return m.run(c); }
    }

    void answerJson(HttpExchange x, Call c) throws Exception {
        Object r;
        try {
            r = invoke(c);
        } catch (Fail f) {
            if (x.getRequestMethod().equals("GET")) send(x, 404, "text/plain; charset=utf-8", f.getMessage());
            else send(x, 200, "application/json; charset=utf-8", envelope("1", "0", f.getMessage(), new JsonObject()).toString());
            return;
        }
        if (r == null) send(x, 404, "application/json; charset=utf-8", envelope("0", "0", "no method " + c.method, new JsonObject()).toString());
        else if (r instanceof Bin) send(x, 200, ((Bin) r).type, ((Bin) r).data);
        else if (r instanceof JsonObject) send(x, 200, "application/json; charset=utf-8", envelope("1", "1", "", (JsonObject) r).toString());
        else send(x, 200, "text/plain; charset=utf-8", r.toString());
    }

    static JsonObject envelope(String code, String business, String desc, JsonObject userArea) {
        JsonObject o = new JsonObject(), ri = new JsonObject(), bi = new JsonObject();
        ri.addProperty("Code", code);
        ri.addProperty("Description", code.equals("1") ? "" : desc);
        bi.addProperty("Code", business);
        bi.addProperty("Description", desc);
        o.add("ReturnInfo", ri);
        o.add("BusinessInfo", bi);
        o.add("UserArea", userArea);
        return o;
    }

    /** SOAP 1.1: Envelope/Body/<Method xmlns=NS> with one child per parameter; answers <Method>Response/<Method>Result. */
    void soap(HttpExchange x, byte[] body) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element m = child(child(dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement(), "Body"), null);
        String name = m.getLocalName(), ns = m.getNamespaceURI() == null ? "" : m.getNamespaceURI();
        JsonObject p = new JsonObject();
        for (Node n = m.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) p.addProperty(n.getLocalName(), n.getTextContent());
        String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
        Object r = null;
        String fail = null;
        try {
            r = invoke(new Call(name, p));
        } catch (Fail f) {
            fail = f.getMessage();
        }
        if (r == null) {
            send(x, 500, "text/xml; charset=utf-8", env + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + esc(fail != null ? fail : "no method " + name) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        send(x, 200, "text/xml; charset=utf-8", env + "<" + name + "Response xmlns=\"" + esc(ns) + "\"><" + name + "Result>"
                + esc(r.toString()) + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>");
    }

    static Element child(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        throw new IllegalArgumentException("no element " + localName + " in " + e.getLocalName());
    }

    /** multipart/form-data: text fields join the parameters, file parts go to c.files by file name. */
    static void multipart(byte[] b, String ct, Call c) {
        byte[] bound = ("--" + ct.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, bound, 0);
        while (i >= 0 && i + bound.length + 2 <= b.length && b[i + bound.length] != '-') {
            int h = i + bound.length + 2, he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), h);
            int next = indexOf(b, bound, he + 4);
            if (he < 0 || next < 0) break;
            String head = new String(b, h, he - h, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String field = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.toLowerCase().contains("filename=")) c.files.put(head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"), content);
            else c.p.addProperty(field, new String(content, StandardCharsets.UTF_8));
            i = next;
        }
    }

    static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange x, int status, String type, String text) throws IOException {
        send(x, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    /** java stubserver.OaServer [dataFolder [httpPort [mqttPort]]] (ports default to free ones). */
    public static void main(String[] args) throws Exception {
        OaServer s = start(new File(args.length > 0 ? args[0] : "stubs/server/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0, args.length > 2 ? Integer.parseInt(args[2]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("OA stand-in server");
        System.out.println("platform address: " + s.platformUrl());
        System.out.println("service address:  " + s.serviceUrl());
        System.out.println("http proxy:       127.0.0.1:" + s.httpPort);
        System.out.println("mqtt broker:      " + s.mqttUri());
        if (s.imFiles != null) System.out.println("IM file server:   http://127.0.0.1:" + s.imFiles.getAddress().getPort() + "/IMFileServer/");
    }
}
