package com.quaralia.mobileoa.actys;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip findViewById.
 */
class MOADownloadAttachListActivity$AttacthDownloadAdapter$DownloadViewHodler
{
	ImageView fileTypeIcon;
	TextView titleTv;
	TextView sizeTv;
	ImageView opBtn;
}
