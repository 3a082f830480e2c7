/*
 * Turns JavaScript bridge calls from a WebView page into native actions of the hosting
 * EJSFragment. Each public static handler takes the fragment, the WebView, a JSON parameter object
 * and a Callback. It reads its named fields with optString, optInt or optBoolean, then passes the
 * plain values to the fragment, to JSBridge or to a store. Most handlers post that work to the
 * WebView so it runs on the UI thread, while the config, token, collection, theme and
 * background-colour handlers start a new Thread instead. Results reach the page only through the
 * Callback, which is applied here with JSBridge success or fail objects or handed to the fragment
 * to apply.
 */
package com.quaralia.webloader.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.webloader.BaseWebLoaders;
import com.quaralia.webloader.view.EJSFragment;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static handlers that share one signature and keep no fields, so any state lives in
 * the fragment, its activity or the stores they call; parameters are always read before the
 * hand-off so the Runnable captures final values.
 */
public class BridgeImpl implements IBridge {

	/**
	 * ----------------页面关闭-----------------
	 */
	// 关闭页面
	public static void closePage(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// optString yields "" for a missing key, so a page that sends no resultData takes the
		// plain finish branch with no result set.
		final String resultData = param.optString("resultData");
		webView.post(new Runnable() {
			@Override
			public void run() {
				// The success callback is applied before the activity finishes, while the page can
				// still receive it.
				callback.apply(JSBridge.getSuccessJSONObject());
				if (TextUtils.isEmpty(resultData)) {
					fragment.getActivity().finish();
				}
				else {
					Intent intent = new Intent();
					intent.putExtra("resultData", resultData);
					// setResult must come before finish for the caller's onActivityResult to see
					// RESULT_OK and the resultData extra.
					fragment.getActivity().setResult(Activity.RESULT_OK, intent);
					fragment.getActivity().finish();
				}
			}
		});
	}

	/**
	 * ----------------弹出框-----------------
	 */

	// common dialog
	public static void showMsgDialog(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String title = param.optString("title");
		final String message = param.optString("message");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showMsgDialog(title, message, callback);
			}
		});
	}

	// confirm dialog
	public static void showConfirmDialog(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String title = param.optString("title");
		final String message = param.optString("message");
		// Only the exact string "0" makes the dialog non-cancelable; a missing key gives "" and a
		// value such as "false" also leaves it cancelable.
		final boolean cancelable = !"0".equals(param.optString("cancelable"));
		final String btn1 = param.optString("btn1");
		final String btn2 = param.optString("btn2");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showConfirmDialog(title, message, cancelable, btn1, btn2, callback);
			}
		});
	}

	// show edittext dialog
	public static void showEditTextDialog(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// Same cancelable rule as the confirm dialog: anything other than "0", including absence,
		// means true.
		final boolean cancelable = !"0".equals(param.optString("cancelable"));
		final String title = param.optString("title");
		String hint = param.optString("hint");
		// optInt returns 0 for missing keys, so an absent lines keeps the single-line look and an
		// absent maxLength adds no length filter.
		int lines = param.optInt("lines");
		int maxLength = param.optInt("maxLength");
		String text = param.optString("text");
		// The EditText is fully configured before the post, so the fragment receives a ready view
		// to place in its dialog.
		final EditText editText = new EditText(fragment.getActivity());
		editText.setText(text);
		editText.setHint(hint);
		// Puts the cursor after the preset text, e.g. text "abc" gives position 3; with no text
		// the length is 0 and the cursor sits at the start.
		editText.setSelection(text.length());
		if (lines > 1) {
			editText.setLines(lines);
			editText.setPadding(10, 20, 10, 20);
			editText.setBackgroundResource(android.R.drawable.editbox_background_normal);
			editText.setGravity(Gravity.TOP);
		}
		if (maxLength > 0) {
			// LengthFilter caps the text at maxLength characters, e.g. 10 stops further typing or
			// pasting once ten are present.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showEditTextDialog(title, cancelable, editText, callback);
			}
		});
	}

	// select dates dialog
	public static void showDatePickDialog(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String title = param.optString("title");
		String datetime = param.optString("datetime");
		// Calendar.getInstance starts at the current moment, which is what the picker shows when
		// datetime is absent or empty.
		final Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(datetime)) {
			// A non-empty datetime is parsed with the date-only pattern, so the time fields come
			// from that parse and not from now.
			calendar.setTime(DateUtil.parseDate(datetime, "yyyy-MM-dd"));
		}
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showDatePickDialog(title, calendar, callback);
			}
		});
	}

	// select time dialog
	public static void showTimePickDialog(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String title = param.optString("title");
		String datetime = param.optString("datetime");
		final Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(datetime)) {
			// A space marks a combined date-and-time string; without one the value is read as
			// hours and minutes only.
			if (datetime.contains(" "))
				calendar.setTime(DateUtil.parseDate(datetime, "yyyy-MM-dd HH:mm"));
			else
				calendar.setTime(DateUtil.parseDate(datetime, "HH:mm"));
		}
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showTimePickDialog(title, calendar, callback);
			}
		});
	}

	// select datetime dialog
	public static void showDateTimePickDialog(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String title1 = param.optString("title1");
		final String title2 = param.optString("title2");
		String datetime = param.optString("datetime");
		final Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(datetime)) {
			// This handler accepts only the combined date-and-time pattern, unlike the time picker
			// which also takes a bare time.
			calendar.setTime(DateUtil.parseDate(datetime, "yyyy-MM-dd HH:mm"));
		}
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showDateTimePickDialog(calendar, callback, title1, title2);
			}
		});
	}

	// common select dialog
	public static void showSelectedDialog(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// Defaults apply when the keys are absent: type 0 and three columns.
		final int type = param.optInt("type", 0);
		final int columns = param.optInt("columns", 3);
		final String title = param.optString("title");
		final boolean cancelable = !"0".equals(param.optString("cancelable"));
		// Splitting on commas gives one item per entry, e.g. "a,b,c" yields three; a missing key
		// splits "" into one empty item.
		final String items[] = param.optString("items").split(",");
		final boolean isMultiSelect = param.optBoolean("isMultiSelect", false);

		// checkstates stays null when checkState is absent or empty, so the fragment gets null
		// rather than a one-element array holding "".
		String[] checkstates = null;
		if (!TextUtils.isEmpty(param.optString("checkState"))) {
			checkstates = param.optString("checkState").split(",");
		}
		// The anonymous Runnable can only capture effectively final locals, and checkstates is
		// reassigned above, hence this final copy.
		final String[] finalCheckstates = checkstates;
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showSelectedDialog(isMultiSelect, finalCheckstates, items, callback, title, cancelable, type,
						columns);
			}
		});
	}

	// action sheet
	public static void showActionsheet(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// Same comma split as the select dialog; an absent items key gives a single empty entry.
		final String[] items = param.optString("items").split(",");
		final boolean cancelable = !"0".equals(param.optString("cancelable"));
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showActionsheet(items, callback, cancelable);
			}
		});

	}

	// popwin
	public static void showPopupWindow(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String titleItems = param.optString("titleItems");
		final String iconItems = param.optString("iconItems");
		// Only the exact, case-sensitive string "horizontal" gives true; every other value,
		// including absence, gives false.
		final boolean orientation = "horizontal".equals(param.optString("orientation"));
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showPopupWindow(titleItems, callback, iconItems, orientation);
			}
		});
	}

	/**
	 * ----------------标题栏-----------------
	 */

	// set title
	public static void setNaigationTitle(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// The title is read from the case-sensitive key PAGE_TITLE.
		final String title = param.optString("PAGE_TITLE");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.setNavigationTitle(title, callback);
			}
		});
	}

	// set nb bg color
	public static void setBgColor(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String color = param.optString("Color");
		// Unlike the neighbouring title-bar handlers, this one calls the fragment from a new
		// Thread instead of posting to the WebView.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fragment.setBgColor(color, callback);
			}
		}).start();
	}

	// 显示AB
	public static void showNavigation(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.callShowNavigation(callback);
			}
		});

	}

	// 隐藏AB
	public static void hideNavigation(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				// When the hosting activity is a BaseWebLoaders, its bar is hidden; otherwise the
				// fragment's own bar is, and success is reported in both cases.
				if (fragment.getActivity() instanceof BaseWebLoaders) {
					((BaseWebLoaders) fragment.getActivity()).getNbBar().hide();
				}
				else {
					fragment.getNbBar().hide();
				}
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		});
	}

	// 隐藏返回键
	public static void hideBackButton(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Only the back view is hidden here, and the callback reports success straight
				// after.
				fragment.getNbBar().nbBack.setVisibility(View.GONE);
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		});
	}

	// 显示搜索条
	public static void showSearchBar(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String hint = param.optString("hint");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.callShowSearchBar(hint, callback);
			}
		});
	}

	// 隐藏搜索条
	public static void hideSearchBar(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.callHideSearchBar(callback);
			}
		});
	}

	// 设置AB右键文本
	public static void setNBRightText(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String text = param.optString("nbRightText");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.setNBRightText(text, callback);
			}
		});
	}

	// 设置AB右键图标文件名
	public static void setNBRightImage(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String imgfile = param.optString("nbRightImage");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.setNBRightImge(imgfile, callback);
			}
		});
	}

	// 获取设备ID
	public static void getDeviceid(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.getDeviceid(callback);
			}
		});
	}

	// 获取MAC地址
	public static void getMacAddress(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.getMacAddress(callback);
			}
		});
	}

	// 获取屏幕宽高
	public static void getPixel(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.getPixel(callback);
			}
		});
	}

	// 获取UA信息
	public static void getUAinfo(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.getUAinfo(callback);
			}
		});
	}

	/**
	 * ----------------页面交互-----------------
	 */

	// 页面刷新
	public static void reloadPage(final EJSFragment fragment, final WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				// The callback is applied as soon as the reload has been started, not when the new
				// page has loaded.
				webView.reload();
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		});
	}

	// 设置横竖屏
	public static void setOrientation(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String orientation = param.optString("orientation");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.setOrientation(orientation, callback);
			}
		});
	}

	/**
	 * ----------------跳转,启动-----------------
	 */

	// 使用默认webloader打开
	public static void openPage(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// finishAfterOpen is true only for the string "1"; requestCode travels as a string and is
		// "" when absent.
		final boolean finishAfterOpen = "1".equals(param.optString("finishAfterOpen"));
		final String requestCode = param.optString("requestCode");
		final String data = param.optString("data");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.callStartActivity(data, requestCode, callback, finishAfterOpen);
			}
		});
	}

	// 使用本地activity打开(在app中配置)
	public static void openLocal(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String localPageClassName = param.optString("localPageClassName");
		final boolean finishAfterOpen = "1".equals(param.optString("finishAfterOpen"));
		final String requestCode = param.optString("requestCode");
		// openExistLocal is false unless the page sends true.
		final boolean openExistLocal = param.optBoolean("openExistLocal", false);
		final String data = param.optString("data");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.callStartLocalActivity(localPageClassName, openExistLocal, data, requestCode, callback,
						finishAfterOpen);
			}
		});
	}

	// 跳转到对方应用，获取返回结果
	public static void openApp(final EJSFragment fragment, WebView webView, JSONObject param, final Callback callback) {
		// These keys are case-sensitive and capitalised, unlike most others in this class; each
		// missing one becomes "".
		final String packageName = param.optString("PackageName");
		final String className = param.optString("ClassName");
		final String action = param.optString("ActionName");
		final String scheme = param.optString("Scheme");
		final String data = param.optString("Param");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.callOpenApp(packageName, className, action, scheme, data, callback);
			}
		});

	}

	// 页面恢复时刷新
	@SuppressWarnings("unused")
	@Deprecated
	public static void setResumeReload(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// Only sets the fragment's resume-refresh flag; setResumeCallback below does the same and
		// also registers the callback.
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.setIsResumeRefreshPage(true);
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		});
	}

	// 页面恢复时回调
	@SuppressWarnings("unused")
	public static void setResumeCallback(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.setIsResumeRefreshPage(true);
				// The callback is registered with the fragment under the name "setResumeCallback"
				// and is also applied once right away with success.
				fragment.setEjsCallback(callback, "setResumeCallback");
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		});
	}

	// 调用系统分享
	@SuppressWarnings("unused")
	public static void sysShare(final EJSFragment fragment, WebView webView, JSONObject param, final Callback callback) {
		final String shareTitle = param.optString("shareTitle");
		final String shareURL = param.optString("shareURL");
		final String shareImgBase64 = param.optString("shareImgBase64");
		String shareImgURL = param.optString("shareImgURL");
		final String SDPath = param.optString("SDPath");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.sysShare(shareTitle, shareURL, shareImgBase64, SDPath, callback);
			}
		});
	}

	// 显示/隐藏progress
	public static void showProgress(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showProgress();
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		});
	}

	// 显示/隐藏progress
	public static void hideProgress(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.hideProgress();
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		});
	}

	// 是否平板
	public static void isTablet(final EJSFragment fragment, WebView webView, JSONObject param, final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.isTablet(callback);
			}
		});
	}

	// toast
	public static void toast(final EJSFragment fragment, WebView webView, JSONObject param, final Callback callback) {
		final String message = param.optString("message");
		final String duration = param.optString("duration");
		webView.post(new Runnable() {

			@Override
			public void run() {
				// "long" in any letter case picks the long toast; every other value, including
				// absence, gives the short one.
				if ("long".equalsIgnoreCase(duration)) {
					ToastUtils.showLongToast(fragment.getActivity(), message);
				}
				else {
					ToastUtils.showToast(fragment.getActivity(), message);
				}
				// Success is applied right after the toast is shown, without waiting for it to
				// disappear.
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		});

	}

	/**
	 * ----------------网络状态-----------------
	 */
	// 获取网络类型
	public static void getNetWorkType(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.getNetWorkType(callback);
			}
		});
	}

	// 获取版本号
	public static void getVersionName(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {

			@Override
			public void run() {
				fragment.getVersionName(callback);
			}
		});
	}

	/**
	 * 调用PhotoSelecter选择照片
	 */
	public static void selectPics(final EJSFragment fragment, WebView webView, JSONObject param, final Callback callback) {
		// maxPic defaults to 9 when the page gives no limit.
		final int maxPic = param.optInt("maxPic", 9);
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.selectPics(maxPic, callback);
			}
		});
	}

	/**
	 * 调用ImagePreview预览图片
	 */
	public static void previewPics(final EJSFragment fragment, WebView webView, JSONObject param, final Callback callback) {
		final String url = param.optString("url");
		// index defaults to 0 when absent.
		final int index = param.optInt("index", 0);
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.previewPics(url, index, callback);
			}
		});
	}

	/**
	 * 下载文件
	 */
	public static void downloadFile(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String url = param.optString("url");
		final String fileName = param.optString("fileName");
		// The page's "type" key supplies the group name passed to the fragment.
		final String groupName = param.optString("type");
		final String isBackground = param.optString("isBackground");
		final String reDownloaded = param.optString("reDownloaded");
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Both flags are true only for the string "1"; absence or any other value means
				// false.
				fragment.downloadFile(url, "1".equals(isBackground), fileName, groupName, "1".equals(reDownloaded),
						callback);
			}
		});
	}

	/**
	 * 获取appGuid
	 */

	public static void getAppGuid(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.getAppGuid(callback);
			}
		});
	}

	/**
	 * swipe refresh
	 *
	 */
	public static void setSwipeRefreshEnable(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// optBoolean without a default gives false when the key is absent.
		final boolean swipeRefreshEnable = param.optBoolean("swipeRefreshEnable");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.setSwipeRefreshEnable(swipeRefreshEnable, callback);
			}
		});
	}

	/**
	 * Hands off with no parameters; the fragment stops the refresh and answers through the
	 * callback.
	 */
	public static void stopSwipeRefresh(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.stopSwipeRefresh(callback);
			}
		});
	}

	public static void showDebugDialog(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// Only debugInfo is forwarded; this handler passes no callback to the fragment and applies
		// none itself.
		final String debugInfo = param.optString("debugInfo");

		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.showDebugDialog(debugInfo);
			}
		});

	}

	/**
	 * Clearing is left to the fragment, which receives the callback to report the outcome.
	 */
	public static void clearCache(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.clearCache(callback);
			}
		});
	}

	/**
	 * Takes no parameters; the fragment drives the update and answers through the callback.
	 */
	public static void updateApp(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.updateApp(callback);
			}
		});
	}

	public static void openScan(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// isOrientationLocked is true unless it equals "0", so absence keeps the scanner
		// orientation locked.
		final boolean orientation = !"0".equals(param.optString("isOrientationLocked"));
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.openScan(orientation, callback);
			}
		});
	}

	/**
	 * The fragment receives the callback second, between the URL and the title, not last as in
	 * most handlers.
	 */
	public static void playVideo(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String videoUrl = param.optString("videoUrl");
		final String thumbUrl = param.optString("thumbUrl");
		final String title = param.optString("title");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.playVideo(videoUrl, callback, title, thumbUrl);
			}
		});
	}

	/**
	 * 获取token
	 */
	public static void getToken(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// The token request goes to JSBridge rather than the fragment and runs on a new Thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSBridge.getToken(callback);
			}
		}).start();
	}

	/**
	 * 设置客户端config
	 */
	public static void setConfigValue(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// Missing keys become "", and the empty values are passed to AppConfigStore unchanged.
		final String key = param.optString("config_key");
		final String value = param.optString("config_value");
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppConfigStore.setValue(key, value);
				// Success is reported only after setValue has returned.
				callback.apply(JSBridge.getSuccessJSONObject());
			}
		}).start();
	}

	/**
	 * 获取客户端config
	 */
	public static void getConfigValue(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String key = param.optString("config_key");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = null;
				// Either branch leaves jsonObject set, so the callback below is applied exactly
				// once with a success or a fail object.
				try {
					jsonObject = new JSONObject();
					// The stored value goes under "value" and is then wrapped by
					// getSuccessJSONObject.
					jsonObject.put("value", AppConfigStore.getValue(key));
					jsonObject = JSBridge.getSuccessJSONObject(jsonObject);
				}
				catch (JSONException e) {
					e.printStackTrace();
					jsonObject = JSBridge.getFailJSONObject();
				}
				callback.apply(jsonObject);
			}
		}).start();
	}

	/**
	 * 隐藏/显示搜索界面
	 */
	public static void historySearch(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String hint = param.optString("hint");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.historySearch(hint, callback);
			}
		});

	}

	/**
	 * ----------------联系人-----------------
	 */
	// 选择联系人
	public static void selectContact(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// Only "0" turns on multi-select; any other value, including absence, keeps single
		// selection.
		final boolean isSingle = !"0".equals(param.optString("isSingle"));// 默认单选
		final String selectedInfo = param.optString("selectedInfo");
		final String transFilterNames = param.optString("transFilterNames");
		final String transFilterGuids = param.optString("transFilterGuids");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.selectContact(transFilterNames, transFilterGuids, isSingle, selectedInfo, callback);
			}
		});
	}

	/**
	 * The page's "message" key becomes the message body passed with the phone number.
	 */
	public static void sendMsg(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		final String phoneNum = param.optString("phoneNum");
		final String extramsg = param.optString("message");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.sendMsg(phoneNum, extramsg, callback);
			}
		});

	}

	/**
	 * Only the phone number is read; an absent key passes "" to the fragment.
	 */
	public static void call(final EJSFragment fragment, WebView webView, JSONObject param, final Callback callback) {
		final String phoneNum = param.optString("phoneNum");
		webView.post(new Runnable() {
			@Override
			public void run() {
				fragment.call(phoneNum, callback);
			}
		});

	}

	public static void getLocalCollections(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// Defaults ask for the first page of twenty entries when pageSize or pageIndex is absent.
		final int pageSize = param.optInt("pageSize", 20);
		final int pageIndex = param.optInt("pageIndex", 1);
		// This and the other collection handlers below run on a new Thread instead of posting to
		// the WebView.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fragment.getLocalCollections(pageSize, pageIndex, callback);
			}
		}).start();

	}

	public static void saveLocalCollections(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// All eight record fields are read as strings with capitalised keys, each "" when absent.
		final String MsgGuid = param.optString("MsgGuid");
		final String Title = param.optString("Title");
		final String DateTime = param.optString("DateTime");
		final String Publisher = param.optString("Publisher");
		final String Type = param.optString("Type");
		final String URL = param.optString("URL");
		final String Remark = param.optString("Remark");
		final String Flag = param.optString("Flag");
		new Thread(new Runnable() {
			@Override
			public void run() {
				fragment.saveLocalCollections(MsgGuid, Title, DateTime, Publisher, Type, URL, Remark, Flag, callback);
			}
		}).start();

	}

	public static void delCollection(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// The record to delete is named by MsgGuid, "" when the page omits it.
		final String MsgGuid = param.optString("MsgGuid");
		new Thread(new Runnable() {
			@Override
			public void run() {
				fragment.delCollection(MsgGuid, callback);
			}
		}).start();

	}

	/**
	 * No parameters are read; the fragment removes every collection and answers through the
	 * callback.
	 */
	public static void delAllCollections(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				fragment.delAllCollections(callback);
			}
		}).start();

	}

	public static void isCollection(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// The MsgGuid lookup runs on a new Thread and the fragment reports the answer through the
		// callback.
		final String MsgGuid = param.optString("MsgGuid");
		new Thread(new Runnable() {
			@Override
			public void run() {
				fragment.isCollection(MsgGuid, callback);
			}
		}).start();
	}

	public static void setNbBarTheme(final EJSFragment fragment, WebView webView, JSONObject param,
			final Callback callback) {
		// ThemeId is read from a capitalised key and passed on from a new Thread rather than the
		// UI thread.
		final String ThemeId = param.optString("ThemeId");
		new Thread(new Runnable() {
			@Override
			public void run() {
				fragment.setNbBarTheme(ThemeId, callback);
			}
		}).start();

	}

}
