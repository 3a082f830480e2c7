/*
 * Applies a tap on a photo's toggle to the shared PhotoSelection list and keeps the chosen marker
 * in step. It then refreshes the activity's done-button label and calls the activity's
 * updateButtons.
 */
package com.quaralia.mobileoa.utils;

import android.view.View;
import android.widget.ToggleButton;

import com.quaralia.frame.core.controls.ToastUtils;
import com.selectphotos.util.PhotoSelection;
import com.selectphotos.model.ImageItem;

import java.util.Iterator;

class ToggleClickListener implements View.OnClickListener {
    final ShowAllPhotosAdapter adapter;
    final ShowAllViewHolder holder;
    final ImageItem item;

    ToggleClickListener(ShowAllPhotosAdapter adapter,
                        ShowAllViewHolder holder, ImageItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ToggleButton tb = (ToggleButton) v;
        // The toggle has already flipped when onClick runs, so isChecked is the new state, and a
        // check made at the limit is undone. Example: with maxCount 9 and 9 selected, a tenth
        // check is reverted and a toast is shown.
        if (tb.isChecked()
                && PhotoSelection.selectedImages.size() >= PhotoSelection.maxCount) {
            tb.setChecked(false);
            holder.chooseButton
                    .setVisibility(View.GONE);
            ToastUtils.showToast(adapter.activity.getContext(),
                    "超出可选图片张数");
            return;
        }
        if (tb.isChecked()) {
            holder.chooseButton
                    .setVisibility(View.VISIBLE);
            PhotoSelection.selectedImages.add(item);
        } else {
            holder.chooseButton
                    .setVisibility(View.GONE);
            // Every entry with the same imagePath is removed, duplicates included; removing
            // through the iterator avoids ConcurrentModificationException.
            Iterator<ImageItem> iterator = PhotoSelection.selectedImages
                    .iterator();
            while (iterator.hasNext()) {
                ImageItem i = iterator.next();
                if (i.imagePath.equals(item.imagePath)) {
                    iterator.remove();
                }
            }
        }
        // The label shows the selected count over the maximum, for example 3/9.
        adapter.activity.okButton
                .setText("完成("
                        + PhotoSelection.selectedImages.size()
                        + "/"
                        + PhotoSelection.maxCount
                        + ")");
        adapter.activity.updateButtons();
    }
}
