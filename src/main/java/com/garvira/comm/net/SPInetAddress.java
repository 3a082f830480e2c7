package com.garvira.comm.net;

/**
 * An IP address with a port range port1..port2.
 */
public class SPInetAddress {
    public String ip;
    public int port1;
    public int port2;

    /**
     * Widens this range by beg..end when the two overlap or touch, e.g. 80..90 with 91..100 gives
     * 80..100; returns false and leaves the range alone when they are apart.
     */
    public boolean mergePort(int beg, int end) {
        if (beg > port2 + 1 || end < port1 - 1) {
            return false;
        }
        port1 = Math.min(port1, beg);
        port2 = Math.max(port2, end);
        return true;
    }
}
