package com.quaralia.frame.common.theme;

/**
 * A nav bar theme: its id and the name of its background drawable.
 */
public class ThemeItem {
	public String id;
	public String bgName;

	public ThemeItem(String id, String bgName) {
		this.id = id;
		this.bgName = bgName;
	}
}
