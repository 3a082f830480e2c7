package com.garvira.sportal.entry;

/**
 * State of the NC tunnel (0 stopped, 1 connecting, 2 connected, 3 error) and the error code of the
 * last failure.
 */
public class SPTunStatus implements Cloneable {
    public int state;
    public int errcode;

    @Override
    public SPTunStatus clone() {
        SPTunStatus copy = new SPTunStatus();
        copy.state = state;
        copy.errcode = errcode;
        return copy;
    }
}
