/*
 * Supplies one list row per album folder in the photo album activity, reading that activity's
 * albumList, image loader and default image directly. Each row shows the folder name, its image
 * count and a cover image taken from the folder's first image. Tapping the cover opens that
 * folder's full photo grid through AlbumFolderClickListener, and a failed cover load is reported
 * by AlbumLoadingListener.
 */
package com.quaralia.mobileoa.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.selectphotos.model.AlbumFolder;

public class AlbumFolderAdapter extends BaseAdapter {
    final FrmPhotoAlbumActivity activity;

    public AlbumFolderAdapter(FrmPhotoAlbumActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public int getCount() {
        // The row count follows the activity's list at call time, so that list must be changed
        // before notifyDataSetChanged is called.
        return activity.albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumFolderViewHolder albumFolderViewHolder = null;
        // Only fresh rows are inflated and have their views looked up; recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.frm_selectphotos_folder, null);
            albumFolderViewHolder = new AlbumFolderViewHolder(activity);
            albumFolderViewHolder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
            albumFolderViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            albumFolderViewHolder.countView = (TextView) convertView.findViewById(R.id.filenum);
            convertView.setTag(albumFolderViewHolder);
        } else {
            albumFolderViewHolder = (AlbumFolderViewHolder) convertView.getTag();
        }
        AlbumFolder folder = (AlbumFolder) activity.albumList.get(position);

        String path = "";
        // The cover prefers the first image's thumbnail and falls back to its full image path when
        // the thumbnail is empty; a folder with no images leaves path empty.
        if (folder.images != null && folder.images.size() > 0) {
            path = folder.images.get(0).thumbnailPath;
            if (TextUtils.isEmpty(path)) {
                path = folder.images.get(0).imagePath;
            }
        }
        albumFolderViewHolder.nameView.setText(folder.name);
        albumFolderViewHolder.countView.setText(String.valueOf(folder.count));
        activity.albumLoader.displayImage("file://" + path,
                albumFolderViewHolder.imageView, activity.defaultImage, new AlbumLoadingListener(this));

        // A new listener is attached on every bind, so a recycled row opens the folder it now
        // shows rather than the one it was first bound to.
        albumFolderViewHolder.imageView.setOnClickListener(new AlbumFolderClickListener(this, folder));
        return convertView;
    }
}
