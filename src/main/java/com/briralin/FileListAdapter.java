/*
 * Feeds FileChooseActivity's current fileItems into a ListView, one row per map showing its icon
 * and name. It holds the activity rather than a copy of the list, so whatever list the activity
 * assigns is what getCount and getView see after notifyDataSetChanged.
 */
package com.briralin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.resource.R;

public class FileListAdapter extends BaseAdapter {

	final FileChooseActivity activity;

	private LayoutInflater inflater;

	public FileListAdapter(FileChooseActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.fileItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Rows are inflated once and their views cached in a ViewHolder tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			viewholder = new ViewHolder(activity);
			convertView = inflater
					.inflate(R.layout.frm_listviewfile, null);
			viewholder.icon = (ImageView) convertView.findViewById(R.id.fc_img);
			viewholder.title = (TextView) convertView
					.findViewById(R.id.fc_title);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The casts rely on every row map holding an Integer icon and a String name, as listFiles
		// builds them.
		viewholder.icon.setBackgroundResource((Integer)(activity.fileItems.get(
				(int)position)).get("icon"));
		viewholder.title.setText((String) (activity.fileItems.get(position))
				.get("name"));
		return convertView;
	}

}
