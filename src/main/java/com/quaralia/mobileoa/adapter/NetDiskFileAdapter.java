/*
 * Binds each MOANetDiskFileInfoModel to a row with an icon and name. Folders get a fixed image;
 * for files, NetDiskAction.getFileIcon derives a bitmap from the name.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.NetDiskAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MOANetDiskFileInfoModel;

import java.util.List;

/**
 * 网络硬盘文件夹内容：文件夹图标或按扩展名取的文件图标，加名称。
 */
public class NetDiskFileAdapter extends BaseAdapter {
    final List<MOANetDiskFileInfoModel> list;
    final Context context;
    final NetDiskAction action;

    /**
     * The context must be a MOABaseActivity, because it is cast for NetDiskAction; any other
     * context throws ClassCastException here.
     */
    public NetDiskFileAdapter(List<MOANetDiskFileInfoModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.action = new NetDiskAction((MOABaseActivity) context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.moa_netdisk_rootfolder_adapter, parent, false);
        }
        MOANetDiskFileInfoModel m = list.get(position);
        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        // Only IsFolder "1" counts as a folder; any other value, including null, is treated as a
        // file.
        if ("1".equals(m.IsFolder)) {
            iv.setImageResource(R.drawable.img_fc_dir);
        } else {
            iv.setImageBitmap(action.getFileIcon(m.Name));
        }
        ((TextView) v.findViewById(R.id.tvName)).setText(m.Name);
        return v;
    }
}
