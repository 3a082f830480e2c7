/*
 * Opens the show-all-photos activity for one album folder, passing the folder name and its image
 * list as intent extras under "folderName" and "imageList".
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.view.View;

import com.selectphotos.model.AlbumFolder;

import java.io.Serializable;

class AlbumFolderClickListener implements View.OnClickListener {
    final AlbumFolderAdapter adapter;
    final AlbumFolder folder;

    AlbumFolderClickListener(AlbumFolderAdapter adapter,
                             AlbumFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.getActivity(),
                FrmShowAllPhotoActivity.class);
        intent.putExtra("folderName", folder.name);
        // The cast throws ClassCastException if the runtime class of the image list is not
        // Serializable.
        intent.putExtra("imageList", (Serializable) folder.images);
        adapter.activity.startActivity(intent);
    }
}
