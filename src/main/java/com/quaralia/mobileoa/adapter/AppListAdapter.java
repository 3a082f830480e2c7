/*
 * Binds each MOAAppConfigModel to a checkbox row. The checked state comes from configValue, and
 * every toggle writes back both to the model and through UserGuideHelper.setGuideFlag keyed by
 * moduleId.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.UserGuideHelper;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

/**
 * 模块开关列表：每行一个模块名称与开关（configValue "1" 为开），切换后立即按当前用户保存。
 */
public class AppListAdapter extends BaseAdapter {
    final List<MOAAppConfigModel> apps;
    final LayoutInflater inflater;

    public AppListAdapter(Context context, List<MOAAppConfigModel> apps) {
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
            v = inflater.inflate(R.layout.moa_appextend_adapter, parent, false);
        }
        final MOAAppConfigModel app = apps.get(position);
        CheckBox cbApp = (CheckBox) v.findViewById(R.id.cbApp);
        cbApp.setText(app.moduleName);
        // 复用的行先去掉旧的监听，再显示本行的状态
        cbApp.setOnCheckedChangeListener(null);
        cbApp.setChecked("1".equals(app.configValue));
        // A fresh listener is attached on each bind, so it always refers to this row's app even
        // when the view is recycled.
        cbApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updating the model keeps recycled rows showing the right state when they are
                // rebound.
                app.configValue = isChecked ? "1" : "0";
                UserGuideHelper.setGuideFlag(app.moduleId, isChecked);
            }
        });
        return v;
    }
}
