/*
 * Caches the three views of one attachment row so AttachmentAdapter can refill a recycled row
 * without looking them up again.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.widget.ImageView;
import android.widget.TextView;

/** 
 * 上传附件列表ViewHolder
 */
class AttachmentViewHolder
{
	final AttachmentAdapter adapter;
	
	AttachmentViewHolder(AttachmentAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView photo;
	TextView fileName;
	TextView status;
}
