package com.quaralia.mobileoa.actys;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHodler
{

    final AttacthAdapter adapter;
    ImageView iv;
    TextView tv;

    /**
     * Keeps the two views of one category row so AttacthAdapter can rebind recycled rows without
     * new lookups.
     */
    ViewHodler(AttacthAdapter adapter)
    {
        this.adapter = adapter;
    }

}
