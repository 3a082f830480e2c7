/*
 * Fills the finished-files list with one row for each entry of the activity's titles array. Each
 * row shows that title and the icon at the same index in iconRes. Rows are recycled through a
 * ViewHodler kept as the view tag, so inflation and view lookups happen only for new rows.
 */
package com.quaralia.mobileoa.actys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

public class AttacthAdapter extends BaseAdapter
{
    final MOADownloadAttachManagerActivity activity;

    public AttacthAdapter(MOADownloadAttachManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // The count follows titles, which initData may cut to four entries, so iconRes must be at
        // least as long as titles.
        return activity.titles.length;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHodler hodler = null;

        // A recycled row already carries its holder as the tag, so only a fresh row needs its two
        // views looked up.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity.getActivity()).inflate(R.layout.moa_netdisk_rootfolder_adapter,
                    null);
            hodler = new ViewHodler(this);
            hodler.iv = (ImageView)convertView.findViewById(R.id.iv);
            hodler.tv = (TextView)convertView.findViewById(R.id.tvName);
            convertView.setTag(hodler);
        }
        else
        {
            hodler = (ViewHodler)convertView.getTag();
        }

        String title = activity.titles[position];
        hodler.tv.setText(title);
        hodler.iv.setImageResource(activity.iconRes[position]);

        return convertView;
    }
}
