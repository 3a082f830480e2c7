package com.quaralia.frame.core.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Turns a list in a reply into models, setting each model field from the value of the same name.
 * XML: the items are the first element (depth first) that holds text-only child elements, and its
 * later siblings of the same tag: in &lt;Items&gt;&lt;Item&gt;&lt;Name&gt;a&lt;/Name&gt;... each Item; a lone
 * record needs its own element (&lt;UserArea&gt;&lt;Name&gt;..), not just its fields.
 * JSON: an array of objects, or the first array inside an object (an object with none is one
 * item). Text that cannot be read gives an empty list.
 */
public class JsonListParser {

	public static <T> ArrayList<T> parseList(String text, Class<T> cls) {
		ArrayList<T> list = new ArrayList<T>();
		String s = text == null ? "" : text.replace("\uFEFF", "").trim();
		try {
			if (s.startsWith("{") || s.startsWith("[")) {
				JsonElement e = JsonParser.parseString(s);
				JsonArray array = e.isJsonArray() ? e.getAsJsonArray() : firstArray(e.getAsJsonObject());
				if (array == null) {
					list.add(fill(newItem(cls), e.getAsJsonObject()));
				} else {
					list.addAll(parseList(array, cls, null));
				}
			} else if (s.length() > 0) {
				s = s.replaceAll("^<\\?xml[^>]*\\?>", "");
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader("<r>" + s + "</r>"))).getDocumentElement();
				Element first = firstItem(root);
				for (Node n = first; n != null; n = n.getNextSibling()) {
					if (n instanceof Element && n.getNodeName().equals(first.getNodeName())) {
						list.add(fill(newItem(cls), (Element) n));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each array element is an object, or a one-key wrapper {itemKey: {...}}.
	 */
	public static <T> ArrayList<T> parseList(JsonArray array, Class<T> cls, String itemKey) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			for (JsonElement e : array) {
				JsonObject o = e.getAsJsonObject();
				if (itemKey != null && o.has(itemKey) && o.get(itemKey).isJsonObject()) {
					o = o.getAsJsonObject(itemKey);
				}
				list.add(fill(newItem(cls), o));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static <T> T newItem(Class<T> cls) throws Exception {
		Constructor<T> c = cls.getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	private static JsonArray firstArray(JsonObject o) {
		for (Map.Entry<String, JsonElement> en : o.entrySet()) {
			JsonElement v = en.getValue();
			JsonArray a = v.isJsonArray() ? v.getAsJsonArray() : v.isJsonObject() ? firstArray(v.getAsJsonObject()) : null;
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	/** The first element below e (depth first) that has a text-only child element, or null. */
	private static Element firstItem(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && hasLeaf((Element) n)) {
				return (Element) n;
			}
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			Element r = n instanceof Element ? firstItem((Element) n) : null;
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	private static boolean hasLeaf(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && isLeaf((Element) n)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isLeaf(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return false;
			}
		}
		return true;
	}

	private static <T> T fill(T model, Element item) throws Exception {
		for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && isLeaf((Element) n)) {
				set(model, n.getNodeName(), n.getTextContent(), null);
			}
		}
		return model;
	}

	private static <T> T fill(T model, JsonObject o) throws Exception {
		for (Map.Entry<String, JsonElement> en : o.entrySet()) {
			JsonElement v = en.getValue();
			if (!v.isJsonNull()) {
				set(model, en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString(), v);
			}
		}
		return model;
	}

	private static void set(Object model, String name, String value, JsonElement json) throws Exception {
		Field f = field(model.getClass(), name);
		if (f == null || Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
			return;
		}
		f.setAccessible(true);
		Class<?> t = f.getType();
		if (t == String.class || t == Object.class) {
			f.set(model, value);
		} else if (json != null && t.isInstance(json)) {
			f.set(model, json);
		} else if (value.length() > 0) {
			try {
				setNumber(model, f, t, value);
			} catch (NumberFormatException ignored) {
				// a value of another form leaves the field as it is
			}
		}
	}

	private static void setNumber(Object model, Field f, Class<?> t, String value) throws Exception {
		if (t == int.class || t == Integer.class) {
			f.set(model, Integer.valueOf(value));
		} else if (t == long.class || t == Long.class) {
			f.set(model, Long.valueOf(value));
		} else if (t == double.class || t == Double.class) {
			f.set(model, Double.valueOf(value));
		} else if (t == float.class || t == Float.class) {
			f.set(model, Float.valueOf(value));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(model, Boolean.valueOf(value));
		}
	}

	private static Field field(Class<?> c, String name) {
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException ignored) {
				// look in the superclass
			}
		}
		return null;
	}
}
