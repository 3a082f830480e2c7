/*
 * Caches the image and the five label and value views of one main-list row; the constructor
 * argument is not kept.
 */
package com.quaralia.cmp.crm.actys;

import android.widget.ImageView;
import android.widget.TextView;

class CrmMainListViewHolder {
	public ImageView iv;
	public TextView label1;
	public TextView label2;
	public TextView label3;
	public TextView label4;
	public TextView label5;
	public TextView tv1;
	public TextView tv2;
	public TextView tv3;
	public TextView tv4;
	public TextView tv5;

	CrmMainListViewHolder(CMP_CrmMainList_Activity activity) {
		
	}
}
