package com.garvira.sportal.entry;

/**
 * One authentication server of the gateway. sub_type says how it checks a user (9 SMS code,
 * 12 token, 14 e-mail code, 16 SecID, 5 SM2 TF card, 19 PIN as code); vcode_target is the phone or
 * address a code goes to.
 */
public class SPAuthServerInfo {
    public String name = "";
    public int sub_type;
    public String vcode_target = "";
}
