/*
 * Caches a car row's two TextViews so CarListAdapter can refill recycled rows without looking them
 * up again.
 */
package com.quaralia.cmp.carquery.actys;

import android.widget.TextView;

class ViewHolder {
    final CarListAdapter carListAdapter;
    public TextView carNumber;
    public TextView displayName;

    ViewHolder(CarListAdapter carlistadapter) {
        carListAdapter = carlistadapter;
    }
}
