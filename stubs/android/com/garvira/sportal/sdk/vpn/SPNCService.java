// Stand-in for the secure-portal SDK's NC tunnel service (vendor SDK, not served; the device VPN
// is not rebuilt): holds the tunnel state.
package com.garvira.sportal.sdk.vpn;

import com.garvira.sportal.entry.SPTunStatus;

public class SPNCService {
    public static final SPTunStatus tunnelStatus = new SPTunStatus();
}
