/*
 * Builds a SOAP 1.1 request by hand, posts it over HTTP and pulls one text value out of the reply.
 * The constructor fixes the endpoint, operation and namespace. Each addProperty call appends an
 * escaped child element to a shared buffer, so parameters go out in the order they were added.
 * call() wraps that buffer in an envelope, sends it and parses the reply. It returns null on any
 * failure instead of throwing.
 */
package com.quaralia.frame.core.webservice;

import com.quaralia.frame.core.io.FileReadUtils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * SOAP 1.1 WebService 调用：new WebServiceRequest(url, method, namespace)，addProperty(...)，call()
 */
public class WebServiceRequest {

    private final String url;
    private final String method;
    private final String namespace;
    /**
     * Holds the parameter elements already serialised as XML text; call() splices it into the
     * envelope unchanged.
     */
    private final StringBuilder params = new StringBuilder();

    public WebServiceRequest(String url, String method, String namespace) {
        // A WSDL address names the service itself once "?wsdl" is dropped.
        this.url = url.replaceAll("(?i)\\?wsdl$", "");
        this.method = method;
        this.namespace = namespace;
    }

    /**
     * Adds one parameter element; a null value is sent as an empty element.
     */
    public void addProperty(String name, Object value) {
        // The name is written raw and only the value is escaped. For example, ("id", 5) appends
        // <id>5</id>.
        params.append('<').append(name).append('>')
                .append(value == null ? "" : escape(String.valueOf(value)))
                .append("</").append(name).append('>');
    }

    /**
     * Returns the text of the reply's result element, "anyType{}" for an empty result, or null
     * when the service cannot be reached or answers with an error.
     */
    public String call() {
        // The operation element carries the namespace as its default xmlns, so parameter elements
        // with no prefix fall into that namespace too.
        String body = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + method + " xmlns=\"" + namespace + "\">" + params + "</" + method
                + "></soap:Body></soap:Envelope>";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 15 s to connect and 30 s for each read; a timeout throws and ends in the
            // catch, which returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The action header is namespace and method joined with nothing between them, wrapped
            // in double quotes.
            conn.setRequestProperty("SOAPAction", "\"" + namespace + method + "\"");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 returns null before the body is read; the finally block
            // still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String reply = FileReadUtils.readStream(conn.getInputStream());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // These three switches stop the parser from fetching external entities or DTDs named
            // in the reply.
            disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
            disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
            disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply.getBytes("UTF-8")));
            // Lookup uses the local name in any namespace: first <method>Result, then a plain
            // "return" element. For method "GetUser" it tries GetUserResult, then return.
            NodeList result = doc.getElementsByTagNameNS("*", method + "Result");
            if (result.getLength() == 0) {
                result = doc.getElementsByTagNameNS("*", "return");
            }
            // A reply with neither a result element nor a <method>Response element is taken as a
            // failure.
            if (result.getLength() == 0 && doc.getElementsByTagNameNS("*", method + "Response").getLength() == 0) {
                return null;
            }
            // A response with no result element, or an empty one, both come back as "anyType{}".
            String text = result.getLength() == 0 ? "" : result.item(0).getTextContent();
            return text.length() == 0 ? "anyType{}" : text;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A parser that does not support a feature throws, and that is ignored, so parsing still goes
     * ahead.
     */
    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // this parser does not offer the feature
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
