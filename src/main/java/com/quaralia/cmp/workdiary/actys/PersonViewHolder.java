/*
 * Caches the name, status and arrow views of one person row so PersonCateAdapter can rebind
 * recycled rows without looking them up again.
 */
package com.quaralia.cmp.workdiary.actys;

import android.widget.ImageView;
import android.widget.TextView;

class PersonViewHolder {
	public ImageView ivright;
	public TextView tv_personchoose_username;
	public TextView tv_personchoose_status;
	final WorkAuditPersonChooseActivity activity;

	PersonViewHolder(WorkAuditPersonChooseActivity workAuditPersonChooseActivity) {
		activity = workAuditPersonChooseActivity;
	}
}
