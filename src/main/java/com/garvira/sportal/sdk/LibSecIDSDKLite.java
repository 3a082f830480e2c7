/*
 * Starts requests to a separate SecID app, identified by SECID_PKGNAME, in two ways. The login,
 * logout, generateToken and authorizeApp methods put string extras in a Bundle and open that app's
 * main activity for a result through launchSecID, returning 0 or an error code straight away. The
 * silent methods first check through canInvoke that the package is installed, then hand the same
 * command names and keys to SPSecIDClient.request together with a callback. Most null inputs are
 * turned into empty strings before sending, and a missing port into "443".
 */
package com.garvira.sportal.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garvira.sportal.secid.SPSecIDClient;

import java.util.Locale;

public class LibSecIDSDKLite {

	/**
	 * Receives the outcome of a silent request; when the package is missing, canInvoke calls it
	 * with errcode -1, a message and null data, so implementations must accept a null Bundle.
	 */
	public static abstract interface OnLibSecIDSDKCallback {
		public void onLibSecIDSDKResponse(int errcode, final String errmsg, final Bundle data);
	}
	
	/**
	 * Asks the PackageManager for the package info; only NameNotFoundException turns the answer to
	 * false, and any other exception propagates to the caller.
	 */
	private static boolean secIDInstalled(Context context) {
		boolean bInstalled = true;
		try {
			context.getPackageManager().getPackageInfo(SECID_PKGNAME, android.content.pm.PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException nnfE) {
			bInstalled = false;
		}
		return bInstalled;
	}
	
	/**
	 * Returns 0 once the start call returns, and ERR_SECID_LAUNCH_FAILED when object is none of
	 * Activity, platform Fragment or support Fragment. If the start throws, it returns
	 * ERR_SECID_NOT_INSTALLED or ERR_SECID_LAUNCH_FAILED depending on whether the package is
	 * present.
	 */
	private static int launchSecID(Object object, String reqCmd, Bundle bundle, int requestCode) {
		boolean isApplicationV4 = true;		
		final int ERR_LAUNCH_FAIL = ERR_SECID_LAUNCH_FAILED;
		// Probe whether the support-library Fragment class is usable
		try {
			isApplicationV4 = object instanceof Fragment;
		} catch (Exception  e) {
			isApplicationV4 = false;
		}
		
		Activity activity = null;
		if (object instanceof Activity) {
			activity = (Activity)object;
		} else if (object instanceof android.app.Fragment) {
			activity = ((android.app.Fragment)object).getActivity();
		} else if (isApplicationV4 && (object instanceof Fragment)) {
			activity = ((Fragment)object).getActivity();
		} else {
			return ERR_LAUNCH_FAIL;
		}
		
		try {
			Intent newIntent = new Intent();
			newIntent.setComponent(new ComponentName(SECID_PKGNAME,
					SECID_MAIN_ACTIVITY));
			// Caller extras go in first, so the command, time and package keys written after them
			// replace any entries of the same name in the bundle.
			if (bundle != null) {
				newIntent.putExtras(bundle);
			}
			newIntent.putExtra(KEY_REQUEST_CMD, reqCmd);
			newIntent.putExtra(KEY_REQUEST_TIME, System.currentTimeMillis());
			newIntent.putExtra("package_name", activity.getPackageName());
			newIntent.putExtra(KEY_REQUEST_PKGNAME, activity.getPackageName());

			// A Fragment starts the activity itself so that the result comes back to that
			// Fragment's onActivityResult under the same requestCode.
			if (object instanceof android.app.Fragment) {
				((android.app.Fragment)object).startActivityForResult(newIntent, requestCode);
			} 
			else if (isApplicationV4 && (object instanceof Fragment)) {
				((Fragment)object).startActivityForResult(newIntent, requestCode);
			} 
			else {
				activity.startActivityForResult(newIntent, requestCode);
			}
			
		} catch (Exception e) {
			// A missing package gives ERR_SECID_NOT_INSTALLED; a package that is present but whose
			// launch threw gives ERR_SECID_LAUNCH_FAILED.
			int errcode = ERR_SECID_NOT_INSTALLED;
			if (secIDInstalled(activity))
				errcode = ERR_LAUNCH_FAIL;
			return errcode;
		}
		return 0;
	}

	/**
	 * Null is stored as an empty string, so the key is present in every case.
	 */
	private static void putBundleStr(Bundle bundle, String key, String value) {
		if (value == null) {
			value = "";
		}
		bundle.putString(key, value);
	}

	/**
	 * Stores the port as text and falls back to defval for zero or negative values; e.g. 8443
	 * gives "8443", and -1 gives "443" when defval is "443".
	 */
	private static void putBundleInt(Bundle bundle, String key, int value, String defval) {
		if (value > 0)
			bundle.putString(key, String.valueOf(value));
		else
			bundle.putString(key, defval);
	}
	
	/**
	 * Null strings become empty and a non-positive port becomes 443; e.g. a null host, port 0 and
	 * username "u" give "u@:443". Locale.ENGLISH keeps the port in ASCII digits.
	 */
	public static String formatUserID(String svr_host, int svr_port, String username) {
		svr_host = (svr_host != null) ? svr_host : "";
		username = (username != null) ? username : "";
		if (svr_port <= 0)
			svr_port = 443;
		return String.format(Locale.ENGLISH, "%s@%s:%d", username, svr_host, svr_port);
	}
	
	private final static String SECID_MAIN_ACTIVITY = "com.garvira.secid.activity.HomeActivity";
	private final static String REQUEST_CMD_AUTH_APP = "authorize_app";
	private final static String REQUEST_CMD_GEN_TOKEN = "generate_token";
	private final static String REQUEST_CMD_LOGIN = "login";
	private final static String REQUEST_CMD_LOGOUT = "logout";

	public static final String SECID_PKGNAME = "com.garvira.secid";
	/**
	 * One request code per command, passed to startActivityForResult, so each result can be told
	 * apart by its code.
	 */
	public static final int REQUEST_CODE_LOGIN = 0x8CB5;
	public static final int REQUEST_CODE_LOGOUT = 0x8CB6;
	public static final int REQUEST_CODE_AUTH_APP = 0x8CB7;
	public static final int REQUEST_CODE_GEN_TOKEN = 0x8CB8;

	public static final String KEY_SECID_ERRCODE = "secid_errcode";
	public static final String KEY_SECID_ERRMSG = "secid_errmsg";
	public static final String KEY_TOTP_TOKEN = "totp_token";
	public static final String KEY_TOTP_EXPIRES = "totp_expires";
	
	public static final String KEY_SECID_HOST = "secid_svr_host";
	public static final String KEY_SECID_PORT = "secid_svr_port";
	public static final String KEY_SECID_USERNAME = "secid_username";
	public static final String KEY_SECID_PASSWORD = "secid_password";
	public static final String KEY_SECID_VERIFY_CODE = "secid_verify_code";
	public static final String KEY_SECID_APP_QRCODE = "secid_app_qrcode";
	public static final String KEY_SECID_APP_UNAME = "secid_app_uname";
	public static final String KEY_SECID_APP_PASSW = "secid_app_passw";

	public static final String KEY_REQUEST_CMD = "secid_requset_cmd";
	public static final String KEY_REQUEST_PKGNAME = "secid_requset_pkgname";
	public static final String KEY_REQUEST_TIME = "secid_request_time";
	
	public static final int ERR_SECID_LAUNCH_FAILED = 0x0F000201;
	public static final int ERR_SECID_NOT_INSTALLED = 0x0F000202;
	
	/**
	 * All three generateToken overloads share this path, so the bundle layout is built in one
	 * place.
	 */
	private static int generateTokenImpl(Object object, String svr_host, int svr_port, String username) {
		Bundle newBundle = new Bundle();
		putBundleStr(newBundle, KEY_SECID_HOST, svr_host);
		putBundleInt(newBundle, KEY_SECID_PORT, svr_port, "443");
		putBundleStr(newBundle, KEY_SECID_USERNAME, username);
		int errcode = launchSecID(object, REQUEST_CMD_GEN_TOKEN, newBundle, REQUEST_CODE_GEN_TOKEN);
		return errcode;
	}
	
	private static int authorizeAppImpl(Object object, 
			String svr_host, int svr_port, String username, 
			String qrcode, String app_uname, String app_passw) {
		Bundle newBundle = new Bundle();
		putBundleStr(newBundle, KEY_SECID_HOST, svr_host);
		putBundleInt(newBundle, KEY_SECID_PORT, svr_port, "443");
		putBundleStr(newBundle, KEY_SECID_USERNAME, username);
		putBundleStr(newBundle, KEY_SECID_APP_QRCODE, qrcode);
		putBundleStr(newBundle, KEY_SECID_APP_UNAME, app_uname);
		putBundleStr(newBundle, KEY_SECID_APP_PASSW, app_passw);
		int errcode = launchSecID(object, REQUEST_CMD_AUTH_APP, newBundle, REQUEST_CODE_AUTH_APP);
		return errcode;
	}
	
	/**
	 * Sends the password with an empty verify code; only an Activity can start this command.
	 */
	public static int login(Activity activity, String svr_host, int svr_port, String username, String password) {
		Bundle newBundle = new Bundle();
		putBundleStr(newBundle, KEY_SECID_HOST, svr_host);
		putBundleInt(newBundle, KEY_SECID_PORT, svr_port, "443");
		putBundleStr(newBundle, KEY_SECID_USERNAME, username);
		putBundleStr(newBundle, KEY_SECID_PASSWORD, password);
		putBundleStr(newBundle, KEY_SECID_VERIFY_CODE, "");
		int errcode = launchSecID(activity, REQUEST_CMD_LOGIN, newBundle, REQUEST_CODE_LOGIN);
		return errcode;
	}
	
	/**
	 * Passes a null bundle, so the request holds only the command, time and package extras that
	 * launchSecID adds.
	 */
	public static int logout(Activity activity, String svr_host, int svr_port, String username) {
		int errcode = launchSecID(activity, REQUEST_CMD_LOGOUT, null, REQUEST_CODE_LOGOUT);
		return errcode;
	}

	public static int generateToken(Activity activity, String svr_host, int svr_port, String username) {
		return generateTokenImpl(activity, svr_host, svr_port, username);
	}

	public static int generateToken(android.app.Fragment fragment, String svr_host, int svr_port, String username) {
		return generateTokenImpl(fragment, svr_host, svr_port, username);
	}

	public static int generateToken(android.support.v4.app.Fragment fragment, String svr_host, int svr_port, String username) {
		return generateTokenImpl(fragment, svr_host, svr_port, username);
	}

	public static int authorizeApp(android.app.Fragment fragment, String svr_host, int svr_port, String username, String qrcode, String app_uname, String app_passw) {
		return authorizeAppImpl(fragment, svr_host, svr_port, username, qrcode, app_uname, app_passw);
	}

	public static int authorizeApp(android.support.v4.app.Fragment fragment, String svr_host, int svr_port, String username, String qrcode, String app_uname,
			String app_passw) {
		return authorizeAppImpl(fragment, svr_host, svr_port, username, qrcode, app_uname, app_passw);
	}

	public static int authorizeApp(Activity activity, String svr_host, int svr_port, String username, String qrcode, String app_uname, String app_passw) {
		return authorizeAppImpl(activity, svr_host, svr_port, username, qrcode, app_uname, app_passw);
	}

	/**
	 * Returns true when the package is installed. Otherwise it tells the callback, if there is
	 * one, with code -1 and null data, and returns false so the silent method stops before it
	 * builds a request.
	 */
	private static boolean canInvoke(Context context, OnLibSecIDSDKCallback callback) {
		String errmsg = null;
		if (!secIDInstalled(context)) {
			errmsg = "请安装360ID";
		} 
		boolean yes = true;
		if (errmsg != null) {
			yes = false;
			if (callback != null) {
				int errcode = -1;
				callback.onLibSecIDSDKResponse(errcode, errmsg, null);
			}			
		}
		return yes;
	}
	
	/**
	 * Only svr_host is defaulted here; username and password go in as given. A port of exactly 0
	 * becomes "443", and any other value, negative included, is sent as its decimal text.
	 */
	public static void silentLogin(Context context, String svr_host, int svr_port, String username, String password, 
            OnLibSecIDSDKCallback callback) {
		if (!canInvoke(context, callback))
			return ;
		
		Bundle newBundle = new Bundle();
		newBundle.putString(KEY_SECID_HOST, (svr_host != null) ? svr_host : "");
		newBundle.putString(KEY_SECID_PORT, (svr_port != 0) ? String.valueOf(svr_port) : "443");
		newBundle.putString(KEY_SECID_USERNAME, username);
		newBundle.putString(KEY_SECID_PASSWORD, password);
		newBundle.putString(KEY_SECID_VERIFY_CODE, "");

		SPSecIDClient.request(context, REQUEST_CMD_LOGIN, newBundle, callback);
	}
	
	/**
	 * No callback is passed, so a missing package ends the call without notice.
	 */
	public static void silentLogout(Context context, String svr_host, int svr_port, String username) {
		if (!canInvoke(context, null))
			return ;
		
		Bundle newBundle = new Bundle();
		newBundle.putString(KEY_SECID_USERNAME, (username != null) ? username : "");
		newBundle.putString(KEY_SECID_HOST, (svr_host != null) ? svr_host : "");
		newBundle.putString(KEY_SECID_PORT, (svr_port != 0) ? String.valueOf(svr_port) : "443");
		
		SPSecIDClient.request(context, REQUEST_CMD_LOGOUT, newBundle, null);
	}
	
	public static void silentGenerateToken(Context context, String svr_host, int svr_port, String username, 
            OnLibSecIDSDKCallback callback) {
		if (!canInvoke(context, callback))
			return ;
		
		Bundle newBundle = new Bundle();
		newBundle.putString(KEY_SECID_USERNAME, (username != null) ? username : "");
		newBundle.putString(KEY_SECID_HOST, (svr_host != null) ? svr_host : "");
		newBundle.putString(KEY_SECID_PORT, (svr_port != 0) ? String.valueOf(svr_port) : "443");
		
		SPSecIDClient.request(context, REQUEST_CMD_GEN_TOKEN, newBundle, callback);
	}
	
	/**
	 * qrcode is the only string put in unchanged, so a null qrcode is stored as null; the other
	 * strings fall back to empty.
	 */
	public static void silentAuthorizeApp(Context context, String svr_host, int svr_port, String username, 
			String qrcode, String app_uname, String app_passw,
            OnLibSecIDSDKCallback callback) {
		if (!canInvoke(context, callback))
			return ;
		
		Bundle newBundle = new Bundle();
		newBundle.putString(KEY_SECID_USERNAME, (username != null) ? username : "");
		newBundle.putString(KEY_SECID_HOST, (svr_host != null) ? svr_host : "");
		newBundle.putString(KEY_SECID_PORT, (svr_port != 0) ? String.valueOf(svr_port) : "443");
		newBundle.putString(KEY_SECID_APP_QRCODE, qrcode);
		newBundle.putString(KEY_SECID_APP_UNAME, (app_uname != null) ? app_uname : "");
		newBundle.putString(KEY_SECID_APP_PASSW, (app_passw != null) ? app_passw : "");

		SPSecIDClient.request(context, REQUEST_CMD_AUTH_APP, newBundle, callback);
	}
}
