/*
 * Gives each of five menu names a constant int, 0x7f0f0000 through 0x7f0f0004, counting up in name
 * order.
 */
package com.quaralia.frame;

public final class R$menu {
	public static final int em_context_contact_list = 0x7f0f0000;
	public static final int em_context_tab_contact = 0x7f0f0001;
	public static final int em_delete_contact = 0x7f0f0002;
	public static final int em_delete_message = 0x7f0f0003;
	public static final int em_remove_from_blacklist = 0x7f0f0004;
}
