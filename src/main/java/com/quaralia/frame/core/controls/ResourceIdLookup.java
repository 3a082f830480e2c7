/*
 * Delegates view and layout id lookups by name to ResourceUtil.
 */
package com.quaralia.frame.core.controls;

import com.quaralia.frame.core.resource.ResourceUtil;

public class ResourceIdLookup {
	public static int getViewId(String name) {
		return ResourceUtil.getViewId(name);
	}
	public static int getLayoutId(String name) {
		return ResourceUtil.getLayoutId(name);
	}
}
