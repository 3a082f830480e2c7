/*
 * Shows push notification switches loaded from NotificationHelper and saves each switch as soon as
 * it changes. onCreate sets the initial states before it attaches the listeners. Turning the main
 * notify switch off hides the sub-settings block. When ServerConfig's tab type is 0, the wxx row
 * and two divider lines are hidden as well.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.InjectView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.NotificationHelper;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 推送消息设置界面
 *
 */
public class MOASettingMessagePushActivity extends MOABaseActivity {

    @InjectView(R.id.switchNotify)
    Switch switchNotify;
    @InjectView(R.id.switchSound)
    Switch switchSound;
    @InjectView(R.id.switchViba)
    Switch switchViba;
    @InjectView(R.id.switchMicroBackReceive)
    Switch switchMicroBackReceive;

    @InjectView(R.id.subSetItem)
    LinearLayout subSetItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_set_messagepush);
        getNbBar().setNBTitle("推送设置");
        // model is read once here; later changes go straight to NotificationHelper and are not
        // written back into model.
        model = NotificationHelper.loadPushSettings();
        switchNotify.setChecked(model.isNotifhyEnable());
        // This only hides the block; when notify is on, the block shows as the layout defines it.
        if (!model.isNotifhyEnable()) {
            subSetItem.setVisibility(View.GONE);
        }
        switchSound.setChecked(model.isSoundEnable());
        switchViba.setChecked(model.isVibaEnable());
        switchMicroBackReceive.setChecked(model.isMicroBackEnable());
        // The listeners are attached after the setChecked calls above, so setting the initial
        // states saves nothing back.
        switchNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning notify off only hides the sub-settings; their saved values stay as they
                // are.
                subSetItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                NotificationHelper.saveNotifySetting("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY", isChecked);
            }
        });
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationHelper.saveNotifySetting("MOAConfigKeys_MESSAGEPUSH_SET_SOUND", isChecked);
            }
        });
        switchViba.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationHelper.saveNotifySetting("MOAConfigKeys_MESSAGEPUSH_SET_VIBA", isChecked);
            }
        });
        switchMicroBackReceive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationHelper.saveNotifySetting("MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE", isChecked);
            }
        });
        // Tab type 0 is the same code the platform screen treats as the none choice.
        if (ServerConfig.getDefaultTabType() == 0) {
            findViewById(R.id.rl_wxx).setVisibility(View.GONE);
            findViewById(R.id.iv_line1).setVisibility(View.GONE);
            findViewById(R.id.iv_line2).setVisibility(View.GONE);
        }
    }

    /**
     * Declared after onCreate but assigned there before any use.
     */
    MOASetMessagePushModel model;
}
