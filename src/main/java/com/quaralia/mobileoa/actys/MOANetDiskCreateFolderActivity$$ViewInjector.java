/*
 * Binds the etFolderName field of MOANetDiskCreateFolderActivity to the EditText with id
 * etFolderName when ButterKnife injects views, and sets it back to null on reset.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOANetDiskCreateFolderActivity$$ViewInjector<T extends MOANetDiskCreateFolderActivity> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        target.etFolderName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etFolderName, "field 'etFolderName'"), R.id.etFolderName, "field 'etFolderName'");
    }

    @Override public void reset(T target) {
        target.etFolderName = null;
    }
}
