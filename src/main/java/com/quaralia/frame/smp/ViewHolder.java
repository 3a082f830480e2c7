/*
 * Caches the icon and title views of one AppListAdapter row; it is stored as the row's tag so
 * recycled rows skip findViewById.
 */
package com.quaralia.frame.smp;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    final SMPCommonListViewActivity activity;

    public ViewHolder(SMPCommonListViewActivity activity){
        this.activity=activity;
    }
    public ImageView ivIcon;
    public TextView tvAppTitle;

}
