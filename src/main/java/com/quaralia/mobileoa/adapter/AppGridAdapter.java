/*
 * Binds each MOAAppConfigModel in apps to a moa_appico_layout cell. The cell shows the module name
 * and a badge whose text is read from AppConfigStore under the trimmed class name.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

/**
 * 首页应用九宫格：模块名称，及以模块界面类名保存的未读数角标（MessageAction 写入，"0" 或空时不显示）。
 */
public class AppGridAdapter extends BaseAdapter {
    /**
     * Public and not final, so the owner can swap the list. It must then call
     * notifyDataSetChanged.
     */
    public List<MOAAppConfigModel> apps;
    final LayoutInflater inflater;

    public AppGridAdapter(List<MOAAppConfigModel> apps, Context context) {
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.moa_appico_layout, parent, false);
        }
        MOAAppConfigModel app = apps.get(position);
        ((TextView) v.findViewById(R.id.tvAppName)).setText(app.moduleName);
        TextView tips = (TextView) v.findViewById(R.id.tvAppTips);
        // The trimmed className is the config key. A null className gives "" and no badge.
        String count = app.className == null ? "" : AppConfigStore.getConfigValue(app.className.trim());
        tips.setText(count);
        // The badge is hidden for "" or "0". For example, "3" is shown.
        tips.setVisibility(count.length() == 0 || "0".equals(count) ? View.GONE : View.VISIBLE);
        return v;
    }
}
