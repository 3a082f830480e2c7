package com.garvira.sportal.entry;

/**
 * A reply that carries only its outcome: errcode 0 on success, else the code and its text.
 */
public class SPMsgRspEmpty {
    public int errcode;
    public String errmsg;
}
