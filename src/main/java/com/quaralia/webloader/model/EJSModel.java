package com.quaralia.webloader.model;

import java.io.Serializable;

/**
 * What a web page screen shows and how it behaves: the page, its title, which bars it has, and
 * which of its JavaScript hooks (onClickBackEJS ...) the page listens to. Carried in an intent as
 * a whole under WebloaderAction.EXTRA_MODEL; a page asking for another page sends its fields as JSON.
 */
public class EJSModel implements Serializable, Cloneable {
	public String pageUrl = "";
	public String pageTitle;
	public boolean showNavigation = true;
	public boolean showBackButton = true;
	public boolean showSearchBar;
	public boolean showLoadProgress = true;
	public boolean autoHideLoading = true;
	/** false: a tapped http link is offered to the browser or to the download list instead of opened here. */
	public boolean hrefEnable = true;
	public boolean isListenerSysBack;
	public boolean isListenerNBBack;
	public String nbRightText;
	public String nbRightImage;
	/** "1" portrait, "0" landscape, otherwise as the device turns. */
	public String orientation;
	/** A class whose static bridge methods the page may call as module "custom_epoint_bridge". */
	public String customAPIPath;
	/** "1": actionName is a screen of this app and params its extras (JSON); otherwise a web page. */
	public String intentType;
	public String actionName;
	public String params;

	public EJSModel copy() {
		try {
			return (EJSModel) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
