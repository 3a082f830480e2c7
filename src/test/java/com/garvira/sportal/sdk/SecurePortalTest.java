/*
 * Runs SPVPNClient, PortalSession and LibSecIDSDKLite against a GatewayServer built fresh for each
 * test, with three auth servers and one password user, after spInitApp has set up the SDK. Login
 * answers arrive asynchronously through OnVPNLoginCallback and are collected by recorder as
 * "stateid text" strings. The helpers login, submitCode and await wait for them by idling the main
 * looper and sleeping in short steps until the list or the gateway shows the expected state.
 * tearDown logs out before closing the gateway, so each test starts without a live session.
 */
package com.garvira.sportal.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.garvira.comm.app.SPApplication;
import com.garvira.comm.net.SPInetAddress;
import com.garvira.secid.SecIDRequestReceiver;
import com.garvira.sportal.gateway.GatewayServer;
import com.garvira.sportal.secid.SPSecIDClient;
import com.garvira.sportal.service.PortalSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/** The secure-portal SDK against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class SecurePortalTest {
    private GatewayServer gw;
    private Application app;

    @Before
    public void setUp() throws Exception {
        gw = new GatewayServer();
        gw.addAuthServer("local", 0);
        gw.addAuthServer("sms", 9);
        gw.addAuthServer("mail", 14);
        // The last argument is the contact address on file; null means none, which is what makes
        // the SMS flow below ask for a target first.
        gw.addUser("alice", "pw1", "local", null);
        app = RuntimeEnvironment.getApplication();
        SPApplication.spInitApp(app);
    }

    @After
    public void tearDown() {
        SPVPNClient.logout();
        gw.close();
    }

    @Test
    public void passwordLoginOpensServicesTunnelAndProxyUntilLogout() throws Exception {
        gw.addService("oa", "127.0.0.1", gw.port(), false);
        gw.addService("intranet", "10.1.0.0", 0, true);
        final List<Integer> states = new ArrayList<Integer>();
        BroadcastReceiver tunnel = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra(SPVPNClient.EXTRA_KEY_NC_TUNNEL_STATE, -1));
            }
        };
        // Records EXTRA_KEY_NC_TUNNEL_STATE from each tunnel broadcast, or -1 if the extra is
        // missing.
        SPVPNClient.registVPNTunnelStateReceiver(app, tunnel);

        // "0 " is stateid 0 with empty text: the password is accepted and no further step is
        // needed.
        assertEquals("0 ", login(props("local", "alice", "pw1")));
        assertTrue(gw.isLoggedIn("alice"));
        // getServiceList is expected to return services in the order they were added to the
        // gateway.
        assertEquals("oa", SPVPNClient.getServiceList().get(0).name);
        assertEquals("intranet", SPVPNClient.getServiceList().get(1).name);
        assertTrue(SPVPNClient.needsNCVpnTunnel());
        SPVPNClient.startVPNTunnel(app, false, 1);
        // Idling lets the tunnel start and its state broadcasts, 1 and then 2, be delivered before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SPVPNClient.NC_TUNNEL_STATE_CONNECTED, SPVPNClient.getTunnelStatus().state);
        assertEquals(Arrays.asList(1, 2), states);

        // the local proxy reaches a service of the session (here the gateway itself)
        Socket s = SPVPNClient.sconnect("127.0.0.1", gw.port());
        // The request is one JSON line. A reply line that names the "sms" auth server shows the
        // bytes went through the proxy to the gateway and back.
        s.getOutputStream().write("{\"cmd\":\"sac_portal_info\"}\n".getBytes("UTF-8"));
        assertTrue(new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine().contains("\"sms\""));
        s.close();

        SPVPNClient.logout();
        // The gateway drops the session some time after logout returns, so the test polls here
        // instead of asserting at once.
        await(() -> !gw.isLoggedIn("alice"));
        SPVPNClient.unregistBroadcastReceiver(app, tunnel);
        assertEquals(SPVPNClient.NC_TUNNEL_STATE_STOPED, SPVPNClient.getTunnelStatus().state);
        assertFalse(SPVPNClient.needsNCVpnTunnel());
        // With no session, sconnect must throw IOException; reaching fail means the proxy still
        // accepted a connection.
        try {
            SPVPNClient.sconnect("127.0.0.1", gw.port());
            fail("the proxy is closed without a session");
        } catch (IOException expected) {
        }
    }

    @Test
    public void wrongPasswordAndASecondLoginAreRefused() throws Exception {
        final List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        // The bad-password login is still running when the second call is made. The second is
        // refused synchronously with stateid 256 and the [0F000009] text, which is why it is
        // checked before waiting on the first.
        SPVPNClient.login(app, props("local", "alice", "bad"), recorder(first));
        SPVPNClient.login(app, props("local", "alice", "pw1"), recorder(second));
        assertEquals(Arrays.asList("256 [0F000009]另一个登录流程正在进行中"), second);
        await(() -> !first.isEmpty());
        assertEquals(Arrays.asList("256 [02000101]用户名或密码错误"), first);
        // A refused password must leave PortalSession logged out.
        assertFalse(PortalSession.instance(app).isLogin());
    }

    @Test
    public void smsAndMailCodesCompleteTheLogin() throws Exception {
        // no phone on file: the SDK asks for one, then sends the code there
        gw.addUser("bob", "pw2", "sms", null);
        // Stateid 17 with empty text asks for a code target. The next call carries only
        // PARAM_VCODE_TARGET and passes a null callback, so its answer is not recorded.
        assertEquals("17 ", login(props("sms", "bob", "pw2")));
        Properties step = new Properties();
        step.setProperty(SPVPNClient.PARAM_VCODE_TARGET, "13800000000");
        SPVPNClient.login(app, step, null);
        assertEquals("0 ", submitCode(awaitCode("13800000000")));
        assertTrue(gw.isLoggedIn("bob"));

        // an address on file: the code goes there at once
        gw.addUser("carol", "pw3", "mail", "carol@example.org");
        // With an address on file, the answer is stateid 34 and the address itself, and the code
        // is sent without an extra step.
        assertEquals("34 carol@example.org", login(props("mail", "carol", "pw3")));
        assertEquals("0 ", submitCode(awaitCode("carol@example.org")));
        assertTrue(gw.isLoggedIn("carol"));
    }

    @Test
    public void bypassAddressesKeepMergedPortRanges() {
        // The null call adds no range; the expected list below holds only ranges for 127.0.0.1.
        SPVPNClient.addBypassAddress(null, 0, 0);
        // Ports given in reverse, 90 then 80, must be stored as 80-90. Then 91-100 joins it
        // because 91 follows 90, giving 80-100, while 200-300 stays a separate range.
        SPVPNClient.addBypassAddress("127.0.0.1", 90, 80);
        SPVPNClient.addBypassAddress("127.0.0.1", 91, 100);
        SPVPNClient.addBypassAddress("127.0.0.1", 200, 300);
        SPVPNClient.addBypassAddress("127.0.0.1", 1, 50);
        List<String> ranges = new ArrayList<String>();
        for (SPInetAddress a : PortalSession.bypassAddresses) {
            ranges.add(a.ip + ":" + a.port1 + "-" + a.port2);
        }
        assertEquals(Arrays.asList("127.0.0.1:80-100", "127.0.0.1:200-300"), ranges);
        // An empty address must clear every stored range.
        SPVPNClient.addBypassAddress("", 0, 0);
        assertTrue(PortalSession.bypassAddresses.isEmpty());
    }

    @Test
    public void secIdCallsAnswerThatTheAppIsMissingAndReachItOnceInstalled() {
        final List<String> got = new ArrayList<String>();
        // Records errcode and errmsg, followed by username@port from data when data is present.
        LibSecIDSDKLite.OnLibSecIDSDKCallback callback = (errcode, errmsg, data) -> got.add(errcode + " " + errmsg
                + (data == null ? "" : data.getString(LibSecIDSDKLite.KEY_SECID_USERNAME) + "@" + data.getString(LibSecIDSDKLite.KEY_SECID_PORT)));
        // Called before the SecID package is installed, so the first recorded answer is the -1
        // error.
        LibSecIDSDKLite.silentLogin(app, "127.0.0.1", 0, "alice", "pw1", callback);
        // the SecID app installed as the device has it: its package with the home screen, and its request receiver
        ActivityInfo home = new ActivityInfo();
        home.packageName = LibSecIDSDKLite.SECID_PKGNAME;
        home.name = "com.garvira.secid.activity.HomeActivity";
        PackageInfo secId = new PackageInfo();
        secId.packageName = LibSecIDSDKLite.SECID_PKGNAME;
        secId.activities = new ActivityInfo[]{home};
        shadowOf(app.getPackageManager()).installPackage(secId);
        app.registerReceiver(new SecIDRequestReceiver(), new IntentFilter(SPSecIDClient.ACTION_REQUEST));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // login must return 0 and start the package's home activity for result. The port 0 passed
        // in must reach the extras as "443".
        assertEquals(0, LibSecIDSDKLite.login(screen, "127.0.0.1", 0, "alice", "pw1"));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(new ComponentName(LibSecIDSDKLite.SECID_PKGNAME, home.name), started.intent.getComponent());
        assertEquals(LibSecIDSDKLite.REQUEST_CODE_LOGIN, started.requestCode);
        Bundle x = started.intent.getExtras();
        assertEquals("login alice pw1 127.0.0.1:443", x.getString(LibSecIDSDKLite.KEY_REQUEST_CMD) + " " + x.getString(LibSecIDSDKLite.KEY_SECID_USERNAME)
                + " " + x.getString(LibSecIDSDKLite.KEY_SECID_PASSWORD) + " " + x.getString(LibSecIDSDKLite.KEY_SECID_HOST) + ":" + x.getString(LibSecIDSDKLite.KEY_SECID_PORT));

        LibSecIDSDKLite.silentLogin(app, "127.0.0.1", 0, "alice", "pw1", callback);
        // The reply to the second silent login arrives through the main looper, so idling it is
        // needed before got holds its second entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("-1 请安装360ID", "0 alice@443"), got);
    }

    private Properties props(String server, String user, String password) {
        Properties p = new Properties();
        p.setProperty(SPVPNClient.PARAM_VPN_HOST, "127.0.0.1");
        p.setProperty(SPVPNClient.PARAM_VPN_PORT, String.valueOf(gw.port()));
        p.setProperty(SPVPNClient.PARAM_AUTH_SERVER, server);
        p.setProperty(SPVPNClient.PARAM_AUTH_USERNAME, user);
        p.setProperty(SPVPNClient.PARAM_AUTH_PASSWORD, password);
        return p;
    }

    /** Runs one login call and returns its first message as "id text". */
    private String login(Properties p) throws Exception {
        final List<String> got = new ArrayList<String>();
        SPVPNClient.login(app, p, recorder(got));
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    /** Until the gateway's answer to the code request is handled, a step is refused as busy. */
    private String submitCode(String code) throws Exception {
        Properties step = new Properties();
        step.setProperty(SPVPNClient.PARAM_VERIFY_CODE, code);
        String answer = login(step);
        // Retries while the answer carries [0F000009], up to 500 times with 10 ms sleeps (about
        // five seconds), then returns the last answer whatever it is.
        for (int i = 0; i < 500 && answer.contains("[0F000009]"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            answer = login(step);
        }
        return answer;
    }

    private String awaitCode(final String target) throws Exception {
        // lastCode stays null until the gateway has sent a code to target.
        await(() -> gw.lastCode(target) != null);
        return gw.lastCode(target);
    }

    private static SPVPNClient.OnVPNLoginCallback recorder(final List<String> into) {
        // Each callback call becomes one "stateid state" string appended to into.
        return (stateid, state) -> into.add(stateid + " " + state);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 1000 times with 10 ms sleeps plus looper idling, about ten seconds in all.
        // The final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
