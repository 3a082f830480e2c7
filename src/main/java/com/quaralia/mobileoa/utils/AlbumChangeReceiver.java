/*
 * Broadcast receiver that, on any intent it receives, makes the photo activity's adapter redraw
 * its grid from the data it currently holds.
 */
package com.quaralia.mobileoa.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumChangeReceiver extends BroadcastReceiver {
    final FrmShowAllPhotoActivity activity;

    AlbumChangeReceiver(FrmShowAllPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.adapter.notifyDataSetChanged();
    }
}
