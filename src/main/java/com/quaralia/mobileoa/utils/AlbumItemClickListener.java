/*
 * Handles taps on the selected-photos grid. The cell one past the last selected image is the add
 * cell and opens an action sheet offering the camera or the local album; any other cell opens the
 * gallery preview at that index.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quaralia.actionsheet.ActionSheet;
import com.selectphotos.util.PhotoSelection;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final FrmSelectPhotosFragment fragment;

    AlbumItemClickListener(FrmSelectPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position equals the selection size only for the trailing add cell, which
        // PhotoGridAdapter shows while the selection is below maxCount.
        if (position == PhotoSelection.selectedImages.size()) {
            ActionSheet actionSheet = new ActionSheet(fragment.getActivity());
            actionSheet.setCancelButtonTitle("取消");
            actionSheet.addItems("拍照", "本地相册");
            actionSheet.setItemClickListener(fragment);
            actionSheet.setCancelable(true);
            actionSheet.show();
        } else {
            Intent intent = new Intent(fragment
                    .getActivity(), FrmGalleryPreviewActivity.class);
            // The grid position is also the index into the selection, passed under "ID".
            intent.putExtra("ID", position);
            fragment.startActivity(intent);
        }
    }
}
