/*
 * Holds one picker row's checkbox and text view, plus the adapter that created it.
 */
package com.quaralia.cmp.crm.actys;

import android.widget.CheckBox;
import android.widget.TextView;

class CustomerChooseViewHolder {
	public CheckBox cb;
	public TextView tvInfo;
	final CustomerChooseAdapter adapter;

	CustomerChooseViewHolder(CustomerChooseAdapter customerChooseAdapter) {
		adapter = customerChooseAdapter;
	}
}
