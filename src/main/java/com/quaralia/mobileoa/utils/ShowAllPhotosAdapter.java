/*
 * Fills the grid of every photo in one folder and marks the photos that are in the shared
 * selection. Items come from the activity's imageList and selection state from
 * PhotoSelection.selectedImages. Both are held as references taken at construction, so later
 * changes to those lists show on the next redraw, but reassigning the list fields does not. Each
 * cell loads its thumbnail, or the full image when there is no thumbnail, and gets a
 * ToggleClickListener that edits the selection.
 */
package com.quaralia.mobileoa.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selectphotos.util.PhotoSelection;
import com.selectphotos.model.ImageItem;

import java.util.List;

public class ShowAllPhotosAdapter extends BaseAdapter {
    final FrmShowAllPhotoActivity activity;
    private DisplayImageOptions displayOptions;
    private List<ImageItem> items;
    private List<ImageItem> selectedItems;

    public ShowAllPhotosAdapter(FrmShowAllPhotoActivity activity) {
        super();
        this.activity = activity;
        items = activity.imageList;
        selectedItems = PhotoSelection.selectedImages;
        displayOptions = ImageOptions.create(0, R.drawable.img_camera_no_pictures, false, false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ShowAllViewHolder holder;
        if (convertView == null) {
            holder = new ShowAllViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.frm_selectphotos_imageview, parent, false);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.image_view);
            holder.toggleButton = (ToggleButton) convertView
                    .findViewById(R.id.toggle_button);
            holder.chooseButton = (ImageButton) convertView
                    .findViewById(R.id.choosedbt);
            convertView.setTag(holder);
        } else {
            holder = (ShowAllViewHolder) convertView.getTag();
        }
        final ImageItem item = items.get(position);
        String path = item.thumbnailPath;
        if (TextUtils.isEmpty(path))
            path = item.imagePath;
        activity.imageLoader.displayImage("file://" + path, holder.imageView, displayOptions, new ShowAllLoadingListener(this));
        // A new listener is bound each time, so a recycled cell's toggle edits the image the cell
        // now shows.
        holder.toggleButton.setOnClickListener(new ToggleClickListener(this, holder, item));
        // These are reset before matching because views are recycled; without the reset, a cell
        // could keep the checked state of the image it showed before.
        holder.toggleButton.setChecked(false);
        holder.chooseButton.setVisibility(View.GONE);
        // Selection is matched by imagePath rather than by object identity, so a separate item for
        // the same file still shows as selected; each bind scans the whole selection.
        for (ImageItem i : selectedItems) {
            if (i.imagePath.equals(item.imagePath)) {
                holder.toggleButton.setChecked(true);
                holder.chooseButton.setVisibility(View.VISIBLE);
                break;
            }
        }
        return convertView;
    }
}
