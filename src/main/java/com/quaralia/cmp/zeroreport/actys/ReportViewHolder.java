/*
 * Holds the weekday, date and status views of one report row so ReportListAdapter can refill
 * recycled rows.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.widget.TextView;

/** 
 * 日报列表ViewHolder
 */
class ReportViewHolder
{
	final ReportListAdapter adapter;
	
	ReportViewHolder(ReportListAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView weekText;
	TextView dateText;
	TextView statusText;
}
