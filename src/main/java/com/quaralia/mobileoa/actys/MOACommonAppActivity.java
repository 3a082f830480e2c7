/*
 * Fetches a list of apps with CommonAppTask and shows each one as an icon-and-name row. Tapping a
 * row downloads that app's APK into an apps folder under the storage path. The task callback
 * stores the result in list and only then installs the adapter and click listener, so both read
 * list after it is set. A null result shows the network status instead.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.download.AppDownloadTask;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOACommonAppModel;
import com.quaralia.mobileoa.request.CommonAppTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MOACommonAppActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.appList)
    ListView appList;
    List<MOACommonAppModel> list;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        setLayout(R.layout.moa_appextend);
        this.showProgress();
        CommonAppTask commonAppTask = new CommonAppTask();
        commonAppTask.refreshHandler = new RefreshCallback() {

            @Override
            public void refresh(Object data) {
                hideProgress();
                // A null result is treated as a failed fetch. No adapter is set, so the list stays
                // empty and taps do nothing.
                if (data == null) {
                    showNetStatus();
                } else {
                    list = (List<MOACommonAppModel>) data;
                    appList.setAdapter(new AppListAdapter());
                    appList.setOnItemClickListener(MOACommonAppActivity.this);
                }
            }
        };
        commonAppTask.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MOACommonAppModel mOACommonAppModel = list.get(position);
        // The file name comes from the model's name. For example, "mail" gives
        // <storage>/apps/mail.apk.
        String appsDir = AppUtil.getStoragePath() + "/apps/";
        String apkPath = appsDir + mOACommonAppModel.name + ".apk";
        // A name that resolves outside appsDir, such as one containing "../", makes the check
        // fail, and the tap is ignored.
        if (!isInsideFolder(new File(appsDir), new File(apkPath))) {
            return;
        }
        AppDownloadTask updateTask = new AppDownloadTask(getContext(), mOACommonAppModel.url, apkPath);
        updateTask.start();
    }

    /**
     * Compares canonical paths, so "..", "." and links are resolved before checking. A separator
     * is appended to the base so that a sibling such as ".../apps2/x" does not match ".../apps".
     * Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rows are read straight from list. getItem and getItemId return null and 0, so onItemClick
     * indexes list itself.
     */
    class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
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
            ViewHolder viewHolder;
            // A row view is inflated once and its child views are cached in a ViewHolder tag, and
            // recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.moa_appcommon_adapter, null);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                viewHolder.tvAppTitle = (TextView) convertView.findViewById(R.id.tvAppTitle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MOACommonAppModel model = list.get(position);
            // The icon loads asynchronously from the model's icon URL. Because it runs on every
            // bind, a recycled row is repointed at its new icon.
            imageLoader.displayImage(model.icon, viewHolder.ivIcon, ImageOptions.createOptions(0, 0, true, true));
            viewHolder.tvAppTitle.setText(model.name);
            return convertView;
        }

    }

    public class ViewHolder {
        public ImageView ivIcon;
        public TextView tvAppTitle;
    }
}
