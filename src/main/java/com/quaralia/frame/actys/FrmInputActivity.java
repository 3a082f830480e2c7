/*
 * The nav bar's right text acts as the submit button, so BaseActivity sends its taps to onNBRight.
 * onNBRight trims the input and rejects empty text. It then shows the loading dialog while a
 * FeedbackTask runs, and reads the task's result in the callback.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quaralia.frame.action.FeedbackTask;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 意见反馈：输入内容后点"提交"，经 FeedbackTask 发到平台，成功后关闭。
 */
public class FrmInputActivity extends MOABaseActivity {
    EditText etInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("意见反馈");
        // setLayout fills the frame's content, so it must run before findViewById.
        setLayout(R.layout.frm_input);
        etInput = (EditText) findViewById(R.id.etInput);
        getNbBar().nbRightText.setText("提交");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight() {
        String content = etInput.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.showToast(getActivity(), "请输入反馈内容");
            return;
        }
        showLoading();
        FeedbackTask task = new FeedbackTask();
        task.content = content;
        task.refreshHandler = new RefreshCallback() {
            @Override
            public void refresh(Object result) {
                // The dialog is hidden on both outcomes, before the screen may close.
                hideLoading();
                // Only Boolean.TRUE counts as success. null, false or any other result shows the
                // failure toast and keeps the text for another try.
                if (Boolean.TRUE.equals(result)) {
                    ToastUtils.showToast(getActivity(), "提交成功，感谢您的反馈");
                    finish();
                } else {
                    ToastUtils.showToast(getActivity(), "提交失败，请稍后再试");
                }
            }
        };
        task.start();
    }
}
