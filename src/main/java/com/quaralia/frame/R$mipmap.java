/*
 * Holds one constant, ic_launcher, whose value 0x7f030000 is index zero under 0x7f03.
 */
package com.quaralia.frame;

public final class R$mipmap {
	public static final int ic_launcher = 0x7f030000;
}
