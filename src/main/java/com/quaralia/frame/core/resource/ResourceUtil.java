package com.quaralia.frame.core.resource;

/**
 * Resource ids by name, read from the app's R class; 0 when there is no such resource.
 */
public class ResourceUtil {

	public static int getLayoutId(String name) { return get("layout", name); }
	public static int getViewId(String name) { return get("id", name); }
	public static int getId(String name) { return get("id", name); }
	public static int getDrawableId(String name) { return get("drawable", name); }
	public static int getColorId(String name) { return get("color", name); }
	public static int getStyleId(String name) { return get("style", name); }
	public static int getStringId(String name) { return get("string", name); }

	/**
	 * An image by name: a drawable, else a mipmap.
	 */
	public static int getResourceId(String name) {
		int id = get("drawable", name);
		return id != 0 ? id : get("mipmap", name);
	}

	private static int get(String type, String name) {
		try {
			return Class.forName("com.quaralia.frame.xtcs.R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
