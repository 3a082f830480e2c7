/*
 * Binds a list of app models to rows showing an icon, loaded by ImageLoader, and the app name,
 * reusing row views through ViewHolder.
 */
package com.quaralia.frame.smp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOACommonAppModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class AppListAdapter extends BaseAdapter {
    final SMPCommonListViewActivity activity;
    private Context con;
    private ImageLoader imageLoader;

    /**
     * The same list object the activity passes in, so items added to it show up once the adapter
     * is notified.
     */
    private List<MOACommonAppModel> list;

    public AppListAdapter(SMPCommonListViewActivity smpCommonListViewActivity, Context con, List list) {
        activity=smpCommonListViewActivity;
        this.con = con;
        this.list = list;
        this.imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {

        return list.size();

    }


    @Override
    public Object getItem(int position) {

        // Item lookup is not supported here; click handlers read the model straight from the
        // activity's data list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder=null;
        // A row is inflated and its views cached in a tagged holder only when no recycled view is
        // offered; a recycled row reuses its tag.
        if (convertView == null) {
            viewHolder=new ViewHolder(activity);
            convertView = LayoutInflater.from(activity.getContext()).inflate(R.layout.moa_appcommon_adapter, null);

            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.tvAppTitle = (TextView) convertView.findViewById(R.id.tvAppTitle);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        MOACommonAppModel commonApp = list.get(position);
        // Icon and title are set on every call, including for reused rows, so a recycled row never
        // keeps the previous item's content.
        imageLoader.displayImage(commonApp.icon, viewHolder.ivIcon, ImageOptions.create(0, 0, true, true));
        viewHolder.tvAppTitle.setText(commonApp.name);
        return convertView;
    }



}
