/*
 * Renders the in-progress downloads list from the activity's downLoadModels, one AttachFileInfo
 * per row. Each row shows the file name, a size text and a percent looked up by file id in the
 * activity's two maps, a status icon that doubles as the pause/start button, and a file-type icon
 * loaded from assets. The activity updates the list and maps from its download callbacks and asks
 * this adapter to redraw.
 */
package com.quaralia.mobileoa.actys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.xtcs.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 数据下载中管理
 */
public class AttacthDownloadAdapter extends BaseAdapter
{
    final MOADownloadAttachManagerActivity activity;

    public AttacthDownloadAdapter(MOADownloadAttachManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // Reads the activity field on every call, so a list reassigned by the activity's download
        // callbacks is picked up on the next refresh.
        return activity.downLoadModels.size();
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
        DownloadViewHodler hodler = null;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity.getActivity()).inflate(R.layout.moa_download_adapter, null);
            hodler = new DownloadViewHodler(this);

            //文件的图标
            hodler.fileTypeIcon = (ImageView)convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
            //文件名
            hodler.titleTv = (TextView)convertView.findViewById(R.id.moa_download_adapter_filename);
            //文件大小
            hodler.sizeTv = (TextView)convertView.findViewById(R.id.moa_download_adapter_size);
            //百分比
            hodler.percentTv = (TextView)convertView.findViewById(R.id.moa_download_adapter_percent);
            //现在状态
            hodler.statusBtn = (ImageView)convertView.findViewById(R.id.moa_download_adapter_status_icon);
            convertView.setTag(hodler);
        }
        else
        {
            hodler = (DownloadViewHodler)convertView.getTag();
        }

        //各种数据在这里填充
        if (position < activity.downLoadModels.size())
        {
            AttachFileInfo fileBean = activity.downLoadModels.get(position);

            // The file id is stored on the status icon so the activity's onClick can read it back
            // and find which download to toggle.
            hodler.statusBtn.setTag(fileBean.id);
            hodler.statusBtn.setOnClickListener(activity);

            // The icon must agree with the activity's click handling, where status 0 takes the
            // stop branch and any other status starts the download again.
            if (fileBean.status == 0)
            {
                hodler.statusBtn.setImageResource(R.drawable.moa_download_start);
            }
            else if (fileBean.status == 3)
            {
                hodler.statusBtn.setImageResource(R.drawable.moa_download_wait);
            }
            else
            {
                hodler.statusBtn.setImageResource(R.drawable.moa_download_stop);
            }

            //标题名
            hodler.titleTv.setText(fileBean.fileName);

            //文件的小大
            String fileSize = activity.idKeyAndPercentSizeValue.get(fileBean.id);
            // A file with no progress entry yet shows an empty size rather than the text "null",
            // and an empty percent renders as a lone "%".
            fileSize = fileSize == null ? "" : fileSize;
            hodler.sizeTv.setText(fileSize);

            //百分比
            String percent = activity.idKeyAndPercentValue.get(fileBean.id);
            percent = percent == null ? "" : percent;
            hodler.percentTv.setText(percent + "%");

            //文件小图标
            String extend = fileBean.fileName.substring(fileBean.fileName.lastIndexOf(".") + 1);

            InputStream iconStream = null;
            try {
                iconStream = activity.getResources().getAssets()
                        .open("imgRes/attachicon/ico_" + extend + "_large@2x.png");
                Bitmap bitmap = BitmapFactory.decodeStream(iconStream);

                // decodeStream returns null for data it cannot decode, so that case also falls
                // back to the activity's default icon.
                bitmap = bitmap == null ? activity.defaultBtimap : bitmap;
                hodler.fileTypeIcon.setImageBitmap(bitmap);
            }
            catch (IOException e){
                e.printStackTrace();
                //没有对应类型的图标时使用默认图标
                hodler.fileTypeIcon.setImageBitmap(activity.defaultBtimap);
            }
            finally {
                // The stream is closed whether or not decoding succeeded.
                if (iconStream != null) {
                    try {
                        iconStream.close();
                    }
                    catch (IOException ignored) {
                    }
                }
            }
        }

        return convertView;
    }
}
