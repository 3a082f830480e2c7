/*
 * Listens for selections on an AdapterView of a SpringConfiguratorView: the chosen position
 * indexes a.c, that entry is cast to l, stored in a.n and passed to access$3200. Clearing the
 * selection does nothing.
 */
package com.facebook.rebound.ui;

import android.view.View;
import android.widget.AdapterView;

import com.facebook.rebound.l;

class f implements AdapterView.OnItemSelectedListener {
    final SpringConfiguratorView a;

    f(SpringConfiguratorView springConfiguratorView) {
        this.a = springConfiguratorView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.a.n = (l) this.a.c.get(position);
        SpringConfiguratorView.access$3200(this.a, this.a.n);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
