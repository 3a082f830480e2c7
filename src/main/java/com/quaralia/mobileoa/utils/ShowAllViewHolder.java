/*
 * Caches the image, the selection toggle and the chosen marker of one show-all cell; the toggle's
 * listener updates the marker through this holder.
 */
package com.quaralia.mobileoa.utils;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

class ShowAllViewHolder {
    public ImageView imageView;
    public ToggleButton toggleButton;
    public ImageButton chooseButton;
    final ShowAllPhotosAdapter adapter;

    ShowAllViewHolder(ShowAllPhotosAdapter adapter) {
        this.adapter = adapter;
    }
}
