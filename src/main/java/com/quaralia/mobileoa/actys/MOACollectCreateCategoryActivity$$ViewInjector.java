/*
 * Binds the two EditText fields of MOACollectCreateCategoryActivity, the folder name and
 * description inputs, by layout id through ButterKnife's Finder, with castView giving each found
 * view its field type. reset nulls both fields so the activity no longer refers to its views.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

/**
 * Injects the views of {@link MOACollectCreateCategoryActivity}.
 */
public class MOACollectCreateCategoryActivity$$ViewInjector<T extends MOACollectCreateCategoryActivity>
    implements Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {
        target.etFolderName = finder.castView(
                finder.findRequiredView(source, R.id.et_folder_name,
                        "field 'etFolderName'"), R.id.et_folder_name,
                "field 'etFolderName'");
        target.etFolderDes = finder.castView(
                finder.findRequiredView(source, R.id.et_folder_des,
                        "field 'etFolderDes'"), R.id.et_folder_des,
                "field 'etFolderDes'");
    }

    @Override
    public void reset(T target) {
        target.etFolderName = null;
        target.etFolderDes = null;
    }
}
