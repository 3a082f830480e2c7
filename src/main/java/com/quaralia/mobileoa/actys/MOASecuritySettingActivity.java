/*
 * Keeps a gesture-password switch in step with whether PatternLockManager holds a pattern.
 * Checking the switch or tapping the change row opens LockPatternActivity in create mode.
 * Unchecking stores an empty pattern at once. Every result from the pattern screen, including a
 * cancel, ends in showState, which reads the saved state back and redraws the switch and the
 * change row.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quaralia.frame.common.PatternLockManager;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;

import haibison.android.lockpattern.LockPatternActivity;

/**
 * 安全设置：手势密码的开启、修改与关闭。图案由 LockPatternActivity 绘制两次确认，经
 * PatternLockManager 保存，下次启动时由 MOAInitActivity 校验。
 */
public class MOASecuritySettingActivity extends MOABaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    static final int REQUEST_CREATE_PATTERN = 1;
    CheckBox cbGesture;
    TextView tvChangeGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("安全设置");
        setLayout(R.layout.moa_securitysetting);
        cbGesture = (CheckBox) findViewById(R.id.cbGesture);
        tvChangeGesture = (TextView) findViewById(R.id.tvChangeGesture);
        tvChangeGesture.setOnClickListener(this);
        showState();
    }

    /**
     * 按已保存的图案显示开关，修改一行仅在开启时可见
     */
    void showState() {
        boolean isSet = PatternLockManager.isPatternSet();
        // The listener is detached while the box is set from code. Otherwise setChecked would call
        // onCheckedChanged and start pattern creation or clear the saved pattern.
        cbGesture.setOnCheckedChangeListener(null);
        cbGesture.setChecked(isSet);
        cbGesture.setOnCheckedChangeListener(this);
        tvChangeGesture.setVisibility(isSet ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The box stays ticked while the pattern screen is open. If the user cancels,
            // showState in onActivityResult unticks it again.
            createPattern();
        } else {
            PatternLockManager.setPattern("");
            ToastUtils.showToast(getActivity(), "手势密码已关闭");
            // The switch is redrawn from the stored value rather than from isChecked, so it shows
            // what was actually saved.
            showState();
        }
    }

    @Override
    public void onClick(View v) {
        createPattern();
    }

    void createPattern() {
        startActivityForResult(new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
                LockPatternActivity.class), REQUEST_CREATE_PATTERN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消绘制时保持原状态
        if (requestCode == REQUEST_CREATE_PATTERN && resultCode == RESULT_OK && data != null) {
            // The pattern comes back as a char array extra and is stored as a String.
            PatternLockManager.setPattern(new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)));
            ToastUtils.showToast(getActivity(), "手势密码已设置");
        }
        // This runs for every request and result code, so a cancelled drawing puts the switch back
        // to the saved state.
        showState();
    }
}
