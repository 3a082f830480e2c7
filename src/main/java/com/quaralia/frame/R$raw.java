/*
 * Two constants share the high half 0x7f06, with indices 0 and 1 in name order.
 */
package com.quaralia.frame;

public final class R$raw {
	public static final int epointmobileconfig = 0x7f060000;
	public static final int zxing_beep = 0x7f060001;
}
