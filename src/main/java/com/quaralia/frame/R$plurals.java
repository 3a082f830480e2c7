/*
 * Holds a single int constant, 0x7f080000, which is index zero under the 0x7f08 high half.
 */
package com.quaralia.frame;

public final class R$plurals {
	public static final int alp_42447968_pmsg_connect_x_dots = 0x7f080000;
}
