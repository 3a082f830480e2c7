/*
 * Caches the weekday and date TextViews of one day row so ListAdapter can refill a recycled row,
 * and keeps a reference to the adapter that created it.
 */
package com.quaralia.cmp.tripplan.actys;

import android.widget.TextView;

class ViewHoler {
	final ListAdapter adapter;

	ViewHoler(ListAdapter listadapter) {
		super();
		this.adapter = listadapter;
	}

	TextView tvWeek;
	TextView tvDate;
}
