/*
 * Gives apps one static entry point to a VPN session. login drives a single SPAuthSDKTask kept in
 * a shared AtomicReference: a call with a usable host and port starts a fresh task, and a call
 * without them forwards a verify code to the task already there. logout aborts that task, stops
 * the NC tunnel, sends sac_logout to the gateway when logged in, and clears the session. The
 * remaining methods start the tunnel, register broadcast receivers, edit the bypass lists held in
 * PortalSession, and reach the native loopback HTTP proxy, which sconnect uses to open CONNECT
 * tunnels.
 */
package com.garvira.sportal.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garvira.comm.app.SPApplication;
import com.garvira.comm.net.SPInetAddress;
import com.garvira.comm.utils.SPIntentUtil;
import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.comm.utils.SPUriUtil;
import com.garvira.comm.utils.SPWebViewUtil;
import com.garvira.sportal.entry.SPServiceInfo;
import com.garvira.sportal.entry.SPTunStatus;
import com.garvira.sportal.gateway.GatewayBroker;
import com.garvira.sportal.gateway.msg.GatewayReq;
import com.garvira.sportal.jni.LibSecurePortal;
import com.garvira.sportal.jni.SPLibBridge;
import com.garvira.sportal.sdk.auth.SPAuthSDKTask;
import com.garvira.sportal.sdk.vpn.SPNCService;
import com.garvira.sportal.sdk.vpn.SPNCServiceManagement;
import com.garvira.sportal.service.PortalSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

public class SPVPNClient {

	public static final String PARAM_VERIFY_CODE = "verify_code";
	public static final String PARAM_VCODE_TARGET = "vcode_target";
	public static final String PARAM_AUTH_USERNAME = "auth_username";
	public static final String PARAM_AUTH_PASSWORD = "auth_password";
	public static final String PARAM_AUTH_SERVER = "auth_server";
	public static final String PARAM_VPN_HOST = "vpn_host";
	public static final String PARAM_VPN_PORT = "vpn_port";
	public static final String PARAM_SDCARD_PIN = "sdcard_pin";

	public static final int MSGID_LOGIN_SUCC = 0;
	public static final int MSGID_LOGIN_FAIL = 256;
	public static final int MSGID_LOGIN_NEED_PHONE_NUM = 17;
	public static final int MSGID_LOGIN_NEED_EMAIL_ADDR = 18;
	public static final int MSGID_LOGIN_NEED_VCCODE_SMS = 33;
	public static final int MSGID_LOGIN_NEED_VCCODE_EMAIL = 34;
	public static final int MSGID_LOGIN_NEED_VCCODE_TOKEN = 35;
	public static final int MSGID_LOGIN_NEED_SECID_TOKEN = 36;

	public static final int NC_TUNNEL_STATE_STOPED = 0;
	public static final int NC_TUNNEL_STATE_CONNECTING = 1;
	public static final int NC_TUNNEL_STATE_CONNECTED = 2;
	public static final int NC_TUNNEL_STATE_ERROR = 3;
	public static final int REQUEST_CODE_VPN_TUNNEL = 0x8CAA;

	public static final String EXTRA_KEY_NC_TUNNEL_STATE = "com.garvira.sportal.sdk.vpn.MSG_EXTRA_STATE";
	public static final String EXTRA_KEY_NC_TUNNEL_ERRCODE = "com.garvira.sportal.sdk.vpn.MSG_EXTRA_ERRCODE";
	public static final String ACTION_NC_TUNNEL_STATE = "com.garvira.sportal.sdk.vpn.MSG_ACTION";
	public static final String ACTION_SESSION_NOTIFY = "com.garvira.sdk.session.notification";
	
	/**
	 * The one auth task shared by login and logout.
	 */
	private static AtomicReference<SPAuthSDKTask> mAuthTask = new AtomicReference<SPAuthSDKTask>(null);
	
	public static abstract interface OnVPNLoginCallback {
		public abstract void onVPNLoginMessage(int stateid, String state);
	}
	
	@SuppressWarnings("deprecation")
	public static void loadNativeLibrary(String libPath) {
	    LibSecurePortal.systemLoadLibrary(libPath);
	}
	
	@SuppressWarnings("deprecation")
	public static void login(Context context, Properties logonParam,
            OnVPNLoginCallback callback) {
		
	    // A login while the current task is still pending is refused with MSGID_LOGIN_FAIL and
	    // leaves that task alone.
	    if ((mAuthTask.get() != null) && (mAuthTask.get().isPending())) {
			if (callback != null)
				callback.onVPNLoginMessage(MSGID_LOGIN_FAIL, "[0F000009]另一个登录流程正在进行中");
			return ;
		}

        // A value of "true" or "yes", in any case, sets the flag; this method never clears it.
        if ("true".equalsIgnoreCase(logonParam.getProperty("hook_disable", "")) ||
            "yes".equalsIgnoreCase(logonParam.getProperty("hook_disable", ""))) {
            PortalSession.hookDisabled.set(true);
        }

		final String oem_name = SPStringUtil.opt(logonParam.getProperty("oem_name", ""));
		if (oem_name.length() > 0) {
		    SPApplication.OEM_NAME = oem_name;
		}

		String vpn_host = logonParam.getProperty(PARAM_VPN_HOST, "");
		int vpn_port = SPStringUtil.propOptInt(logonParam, PARAM_VPN_PORT, 443);
		URL urlObject = SPUriUtil.parseURL(vpn_host);
		if (urlObject != null) {
		    if (!TextUtils.isEmpty(urlObject.getHost())) {
		        vpn_host = urlObject.getHost();
		    }
		    if ((vpn_port < 1) && (urlObject.getPort() > 0)) {
		        vpn_port = urlObject.getPort();
		    }
		}
		
		vpn_host = SPStringUtil.opt(vpn_host);
		// Without a usable host or port, the call is a follow-up that sends vcode_target and
		// verify_code to the existing task under the new callback; if there is no task, it fails
		// with MSGID_LOGIN_FAIL.
		if ((vpn_host.length() <= 0) || (vpn_port <= 0)) {
		    if (mAuthTask.get() == null) {
		        if (callback != null)
		            callback.onVPNLoginMessage(MSGID_LOGIN_FAIL, "[02000404]无效的登录会话");
		    } else {
		        mAuthTask.get().setCallback(callback);
		        mAuthTask.get().vpnVerifyCode(
	                        logonParam.getProperty(PARAM_VCODE_TARGET),
	                        logonParam.getProperty(PARAM_VERIFY_CODE));
		    }
		} 
		else {
            // Any earlier task, which is no longer pending at this point, is aborted before a
            // fresh one takes the slot and runs vpnAuth with all the properties.
            if (mAuthTask.get() != null)
                mAuthTask.get().abort();

            mAuthTask.set(new SPAuthSDKTask(context, callback));
            mAuthTask.get().vpnAuth(vpn_host, vpn_port, logonParam);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void logout() {
		// The auth task and the tunnel stop first. When an app context exists, a logged-in session
		// then sends sac_logout with its ticket, and the session is cleared whether or not it was
		// logged in.
		if (mAuthTask.get() != null)
			mAuthTask.get().abort();
		SPNCServiceManagement.stopNC(null);

		if (SPApplication.appContext() != null) {
		    PortalSession session = PortalSession.instance(SPApplication.appContext());
		    if (session.isLogin()) {
	            GatewayReq gatewayReq = new GatewayReq("sac_logout");
	            gatewayReq.ticketstr = SPStringUtil.opt(session.me().ticketstr);
	            GatewayBroker.request(gatewayReq, PortalSession.vpnHost(), PortalSession.vpnPort(), PortalSession.vpnSNI(), null);
		    }
		    session.setLogin(null, null);
		}
	}
	
	@SuppressWarnings("deprecation")
    public static boolean needsNCVpnTunnel() {
	    PortalSession session = PortalSession.instance(null);
        // True only when logged in and the user data lists at least one NC service.
        if (session.isLogin() && (session.userdata().ncSvcList.size() > 0)) {
            return true;
        }
        return false;
	}
	
	public static void startVPNTunnel(Context context, boolean prompt, int tryTimes) {
	    SPNCServiceManagement.startOrStopNC(context, true, prompt, true, tryTimes);
	}
	
	/**
	 * Receivers are registered through SPIntentUtil's local registration; remove them with
	 * unregistBroadcastReceiver.
	 */
	public static void registVPNTunnelStateReceiver(Context context, BroadcastReceiver receiver) {
		SPIntentUtil.registLocalReceiver(context, ACTION_NC_TUNNEL_STATE, receiver);
	}
	
	public static void resitSessionStateReceiver(Context context, BroadcastReceiver receiver) {
		SPIntentUtil.registLocalReceiver(context, ACTION_SESSION_NOTIFY, receiver);
	}
	
	public static void unregistBroadcastReceiver(Context context, BroadcastReceiver receiver) {
		SPIntentUtil.unregistLocalReceiver(context, receiver);
	}
	
	public static boolean isNetHooking() {
		return SPLibBridge.isNetHooking();
	}
	
	public static Proxy getHttpProxy() {
	    // The port is read from the native bridge on each call.
	    SocketAddress sa = new InetSocketAddress("127.0.0.1", SPLibBridge.getProxyPort());
		return new Proxy(Proxy.Type.HTTP, sa);
	}
	
	public static int getProxyPort() {
		return SPLibBridge.getProxyPort();
	}
	
	public static void setSSLTimeout(int connectTimeout, int ioTimeout) {
	    // Both values go into the JSON as quoted strings; e.g. (10, 30) gives
	    // {"vpn_timeout_connect":"10", "vpn_timeout_io":"30"}.
	    String param = String.format(Locale.ENGLISH, "{\"vpn_timeout_connect\":\"%d\", \"vpn_timeout_io\":\"%d\"}", connectTimeout, ioTimeout);
	    SPLibBridge.exeCmd("sys_set_ssl_timeout", param, null);
	}
	
	public static void addBypassPackageName(String pkgName) {
		// A null or empty name clears the whole list instead of adding, and duplicates are
		// skipped.
		if (TextUtils.isEmpty(pkgName)) {
		    PortalSession.bypassPkgNames.clear();
		    return ;
		}
		if (!PortalSession.bypassPkgNames.contains(pkgName)) {
		    PortalSession.bypassPkgNames.add(pkgName);
		}
	}

	public static void addBypassAddress(String host, int portBeg, int portEnd) {
	    if (TextUtils.isEmpty(host)) {
	        PortalSession.bypassAddresses.clear();
	        return ;
	    }
	    try {
	        SPInetAddress addr = new SPInetAddress();
	        
	        // The host is resolved here, so a name lookup may block; a lookup failure lands in the
	        // empty catch and adds nothing.
	        addr.ip = InetAddress.getByName(host).getHostAddress();
	        // Ports are ordered low to high, e.g. (9000, 8000) gives 8000 to 9000. A range that
	        // starts at 1 or lower, or ends at 65536 or higher, is dropped.
	        addr.port1 = Math.min(portBeg, portEnd);
	        addr.port2 = Math.max(portBeg, portEnd);
	         
	        if ((addr.port1 <= 1) || (addr.port2 >= 65536)) {
	            return ;
	        }
	        // An entry with the same IP absorbs the range when mergePort accepts it; otherwise a
	        // new entry is appended.
	        for (int i = 0; i < PortalSession.bypassAddresses.size(); i++) {
	            final SPInetAddress ax = PortalSession.bypassAddresses.get(i);
                if (ax.ip.equals(addr.ip) && ax.mergePort(addr.port1, addr.port2)) {
	                return ;
	            }
	        }
	        PortalSession.bypassAddresses.add(addr);
	    } catch (Exception e) {
	    }
	}
	
	public static void setWebViewProxy(WebView webview) {
		SPWebViewUtil.setProxy(webview, "127.0.0.1", SPVPNClient.getProxyPort());
	}
	
	/**
	 * Proxy services come first, then NC services, all gathered in a new list.
	 */
	public static List<SPServiceInfo> getServiceList() {
	    List<SPServiceInfo> svcList = new ArrayList<SPServiceInfo>();
	    svcList.addAll(PortalSession.instance(SPApplication.appContext()).userdata().proxySvcList);
	    svcList.addAll(PortalSession.instance(SPApplication.appContext()).userdata().ncSvcList);
	    return svcList;
	}
	
	/**
	 * Returns a socket tunnelled through the local proxy, which the caller must close. A
	 * connectTimeout is in milliseconds, and an ioTimeout of 0 or less leaves the read timeout
	 * unset.
	 */
	public static java.net.Socket sconnect(String host, int port, int connectTimeout, int ioTimeout) throws IOException {
		java.net.Socket sock = new java.net.Socket();
		sock.connect(getHttpProxy().address(), connectTimeout);
		try {
		if (ioTimeout > 0)
		    sock.setSoTimeout(ioTimeout);
		
		final String buf = "CONNECT " + host + ":" + port + " HTTP/1.1\r\n\r\n";
		sock.getOutputStream().write(buf.getBytes());

		// Read the proxy response header up to the blank line
		final byte[] data = new byte[128];
		InputStream iStream = sock.getInputStream();
		int len = 0;
		// Reads at most 128 bytes, one at a time, and stops at the CRLFCRLF that ends the header;
		// requiring len above 4 keeps the look-back indexes in range.
		for (len = 0; len < data.length; len++) {
			data[len] = (byte)iStream.read();
			if ((len > 4) && (data[len - 3] == '\r') && 
				(data[len - 2] == '\n') && 
				(data[len - 1] == '\r') && 
				(data[len - 0] == '\n'))
				break;
		}

		String str = new String(data, 0, Math.min(len, data.length), "UTF-8");
		
		// Only a reply starting with "HTTP/1.1 200 " counts as success; any other reply closes the
		// socket and throws "Connect failed".
		if (str.startsWith("HTTP/1.1 200 ")) {
			return sock;
		}
		} catch (IOException e) {
			// The socket is closed before the I/O error is rethrown, so the caller never receives
			// a half-open connection.
			try {
				sock.close();
			} catch (Exception ignore) {
			}
			throw e;
		}
		
		try {
			sock.close();
		} catch (Exception ignore) {
		}
		
		throw new IOException("Connect failed");
	}
	
	public static java.net.Socket sconnect(String host, int port, int connectTimeout) throws IOException {
		return sconnect(host, port, connectTimeout, 0);
	}

	public static java.net.Socket sconnect(String host, int port) throws IOException {
		// Uses a 6000 ms connect timeout and no read timeout.
		return sconnect(host, port, 6000);
	}
	
	public static int mapToLoopback(String host, int port) {
	    return SPLibBridge.openProxyMapping(0, host, port);
	}

	public static void updateAuthExtras(Properties nameValues) {
		// A null set is ignored; otherwise the pairs go to the native session as one JSON object.
		if (nameValues != null) {
			SPLibBridge.exeCmdEx("session_set_auth_extra", SPJSONUtil.propertiesToObject(nameValues));
		}
	}
	
	public static SPTunStatus getTunnelStatus() {
		return SPNCService.tunnelStatus.clone();
	}
}
