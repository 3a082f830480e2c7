/*
 * Caches the four TextViews of one apply-list row so CMPApplyAdapter can refill a recycled row
 * without looking them up again.
 */
package com.quaralia.cmp.loginchangeapply.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView tvApplyDate;
	TextView tvApplyState;
	TextView tvApplyEndDate;
	TextView tvApplyReason;
}
