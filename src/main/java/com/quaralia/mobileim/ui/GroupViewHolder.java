/*
 * Caches the icon and title views of a group-list row for reuse by GroupListAdapter.
 */
package com.quaralia.mobileim.ui;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    public ImageView icon;
    public TextView title;
}
