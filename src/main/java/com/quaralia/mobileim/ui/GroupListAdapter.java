/*
 * Builds the rows of a group list from IMGroupInfoModel entries. Each row shows a type-dependent
 * icon and the group name, and rows are reused through a GroupViewHolder kept in the view tag.
 * getItem always returns null and getItemId always returns 0, so callers cannot get a model or a
 * distinct id through the adapter. The list is held by reference and is read on every bind.
 */
package com.quaralia.mobileim.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.model.IMGroupInfoModel;

import java.util.List;

/**
 * 群组列表adapter
 */
public class GroupListAdapter extends BaseAdapter {
    private List<IMGroupInfoModel> groups;
    private LayoutInflater inflater;

    public GroupListAdapter(Context context, List<IMGroupInfoModel> groups) {
        super();
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return groups.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View v, ViewGroup parent) {
        GroupViewHolder holder;
        if (v == null) {
            holder = new GroupViewHolder();
            // Inflated without a parent, so any layout params on the item's root are dropped.
            v = inflater.inflate(R.layout.im_groups_item_view, null);
            holder.icon = (ImageView) v.findViewById(R.id.iv_icon);
            holder.title = ((TextView) v.findViewById(R.id.tv_title));
            v.setTag(holder);
        } else {
            holder = (GroupViewHolder) v.getTag();
        }
        // Type "1" gets the groups icon. Any other value, null included, gets the rooms icon, and
        // both branches set the icon because the view may be reused.
        if ("1".equals(groups.get(position).type)) {
            holder.icon.setImageResource(R.drawable.img_im_groups);
        } else {
            holder.icon.setImageResource(R.drawable.img_im_rooms);
        }
        holder.title.setText(groups.get(position).groupname);
        return v;
    }

}
