/*
 * Caches the child views of one main-page row so getView can skip findViewById on recycled rows;
 * the adapter stores it as the view's tag.
 */
package com.quaralia.cmp.workdiary.actys;

import android.widget.ImageView;
import android.widget.TextView;

class MainViewHolder {
	public ImageView ivright;
	public TextView tvInfo;
	public TextView tvNum;
	public TextView ivIcon;
	public TextView tvStatus;
	public TextView tvStatus_weitian;
	final WorkAuditMainActivity activity;

	MainViewHolder(WorkAuditMainActivity workAuditMainActivity) {
		activity = workAuditMainActivity;
	}
}
