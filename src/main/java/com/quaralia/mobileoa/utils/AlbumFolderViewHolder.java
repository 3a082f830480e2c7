/*
 * Caches the cover, name and count views of one album folder row so that recycled rows skip
 * findViewById.
 */
package com.quaralia.mobileoa.utils;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumFolderViewHolder {
    public ImageView imageView;
    public TextView nameView;
    public TextView countView;
    final FrmPhotoAlbumActivity activity;

    AlbumFolderViewHolder(FrmPhotoAlbumActivity activity) {
        this.activity = activity;
    }

}
