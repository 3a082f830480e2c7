/*
 * Holds the five views of one download row, cached as the row's tag by AttacthDownloadAdapter so
 * recycled rows skip findViewById.
 */
package com.quaralia.mobileoa.actys;

import android.widget.ImageView;
import android.widget.TextView;

public class DownloadViewHodler
{

    final AttacthDownloadAdapter adapter;
    ImageView fileTypeIcon;
    TextView titleTv;
    TextView sizeTv;
    TextView percentTv;
    ImageView statusBtn;

    public DownloadViewHodler(AttacthDownloadAdapter adapter)
    {
        this.adapter = adapter;
    }

}
