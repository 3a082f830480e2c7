package com.quaralia.frame.core.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.frame.core.parser.JsonListParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reads replies that are JSON or XML text. getValue finds the first key (JSON) or element (XML)
 * of that name at any depth and returns its value as text: a JSON string as it is, a JSON object
 * or array as JSON text, an XML element's inner text (its child elements as XML text, a text-only
 * element unescaped). Nothing found, or no input, gives "".
 */
public class JsonUtil {

	public static String getValue(Object src, String key) {
		String s = src == null ? "" : src.toString().trim();
		if (s.startsWith("{") || s.startsWith("[")) {
			try {
				JsonElement e = find(JsonParser.parseString(s), key);
				return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
			} catch (RuntimeException ignored) {
				// not JSON after all: read it as XML
			}
		}
		return xmlValue(s, key);
	}

	public static String getNodeValue(Object src, String key) { return getValue(src, key); }
	public static String getString(Object src, String key) { return getValue(src, key); }
	public static String getField(Object src, String key) { return getValue(src, key); }
	public static String getXmlValue(Object src, String key) { return getValue(src, key); }
	public static String getXmlText(Object src, String key) { return getValue(src, key); }
	public static String extractField(Object src, String key) { return getValue(src, key); }
	public static String getSection(Object src, String key) { return getValue(src, key); }
	public static String getNodeJson(Object src, String key) { return getValue(src, key); }
	public static String getChildJson(Object src, String key) { return getValue(src, key); }
	/** The XML element with its own tags (one root, its children the records), or the JSON value. */
	public static String getFieldJson(Object src, String key) {
		String v = getValue(src, key);
		return v.startsWith("<") ? "<" + key + ">" + v + "</" + key + ">" : v;
	}
	public static String getNodeXml(Object src, String key) { return getValue(src, key); }
	public static String getXmlNode(Object src, String key) { return getValue(src, key); }
	public static String getJsonArray(Object src, String key) { return getValue(src, key); }
	public static String extract(Object src, String key) { return getValue(src, key); }

	/**
	 * Escapes text for an XML parameter (ParasXml and the like); null gives "".
	 */
	public static String encode(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static String encodeXml(String text) { return encode(text); }

	public static <T> ArrayList<T> parseList(JsonArray array, Class<T> cls, String itemKey) {
		return JsonListParser.parseList(array, cls, itemKey);
	}

	private static JsonElement find(JsonElement e, String key) {
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key)) {
				return o.get(key);
			}
			for (Map.Entry<String, JsonElement> en : o.entrySet()) {
				JsonElement r = find(en.getValue(), key);
				if (r != null) {
					return r;
				}
			}
		} else if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) {
				JsonElement r = find(c, key);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private static String xmlValue(String s, String tag) {
		String open = "<" + tag;
		for (int i = s.indexOf(open); i >= 0; i = s.indexOf(open, i + 1)) {
			int end = i + open.length();
			if (end >= s.length()) {
				break;
			}
			char c = s.charAt(end);
			if (c != '>' && c != '/' && !Character.isWhitespace(c)) {
				continue;
			}
			int gt = s.indexOf('>', end);
			if (gt < 0 || s.charAt(gt - 1) == '/') {
				return "";
			}
			int close = s.indexOf("</" + tag + ">", gt);
			if (close < 0) {
				return "";
			}
			String inner = s.substring(gt + 1, close);
			if (inner.startsWith("<![CDATA[") && inner.endsWith("]]>")) {
				return inner.substring(9, inner.length() - 3);
			}
			return inner.indexOf('<') >= 0 ? inner : inner.replace("&lt;", "<").replace("&gt;", ">")
					.replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
		}
		return "";
	}
}
