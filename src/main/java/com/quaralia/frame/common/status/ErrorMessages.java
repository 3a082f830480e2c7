package com.quaralia.frame.common.status;

import android.app.Activity;

import com.quaralia.frame.common.theme.ThemeItem;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.NbBar;
import com.quaralia.frame.core.resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows when a request fails (a status image and a message), and the nav bar theme
 * the user chose. An instance (getInstance, getCurrent) holds the nav bar image and title colour
 * names that screens such as the file chooser take from the theme: the image fields hold the
 * current theme's background, the colour fields null (the default title colour).
 */
public class ErrorMessages {
	private static final String THEME_KEY = "FrmConfigKeys_ThemeId";
	private static final String NET_ERROR = "网络请求失败,请检查网络";

	public String fileChooseRootPath, fileChooseTypes, fileChooseMessage, fileChooseHint, rootPath, defaultPath;

	public static void init() {
		if (AppConfigStore.getValue(THEME_KEY).length() == 0) {
			setTheme(getThemes().get(0).id);
		}
	}

	public static int getErrorTitle() {
		return ResourceUtil.getDrawableId("frm_status_neterror");
	}

	public static int getTitle() { return getErrorTitle(); }
	public static int getStatusTitle() { return getErrorTitle(); }
	public static int getErrorStatus() { return getErrorTitle(); }
	public static int getStatusCode() { return getErrorTitle(); }

	public static String getErrorMessage() {
		return NET_ERROR;
	}

	public static String getMessage() { return getErrorMessage(); }
	public static String getStatusMessage() { return getErrorMessage(); }
	public static String getErrorText() { return getErrorMessage(); }

	public static List<ThemeItem> getThemes() {
		List<ThemeItem> list = new ArrayList<ThemeItem>();
		list.add(new ThemeItem("0", "frm_theme_blue"));
		list.add(new ThemeItem("1", "frm_theme_red"));
		list.add(new ThemeItem("2", "frm_theme_green"));
		return list;
	}

	public static void setTheme(String id) {
		AppConfigStore.setValue(THEME_KEY, id);
	}

	public static boolean isCurrentTheme(String id) {
		return currentTheme().id.equals(id);
	}

	public static void initNbBar(NbBar nbBar, Activity activity) {
		nbBar.setNBBackground(ResourceUtil.getDrawableId(currentTheme().bgName));
	}

	public static ErrorMessages getInstance() {
		ErrorMessages m = new ErrorMessages();
		m.fileChooseRootPath = m.fileChooseMessage = m.rootPath = currentTheme().bgName;
		return m;
	}

	public static ErrorMessages getCurrent() { return getInstance(); }

	private static ThemeItem currentTheme() {
		String id = AppConfigStore.getValue(THEME_KEY);
		for (ThemeItem t : getThemes()) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return getThemes().get(0);
	}
}
