/*
 * Creates and checks a lock pattern through LockPatternActivity. The create button uses request
 * code 1001, and its result stores the returned pattern in patternStr. The validate button
 * requires a stored pattern and passes it back under request code 1002, and the outcome is
 * reported by toast.
 */
package com.quaralia.frame.smp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;

import haibison.android.lockpattern.LockPatternActivity;

public class SMPLockPatternTestsFragment extends SMPBaseFragment {

    /**
     * Held only in this field; nothing here saves it.
     */
    String patternStr;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.smp_lockpattern);
        //设置手势
        findViewById(R.id.btOpenLockPattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        LockPatternActivity.ACTION_CREATE_PATTERN, null,
                        getContext(), LockPatternActivity.class
                );
                startActivityForResult(intent, 1001);

            }
        });

        //验证手势
        findViewById(R.id.btValidateLockPattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation needs a pattern created earlier in this fragment; without one it only
                // asks the user to set a pattern.
                if (TextUtils.isEmpty(patternStr)) {
                    ToastUtils.showToast(getContext(), "请先设置手势");
                    return;
                }
                Intent intent = new Intent(
                        LockPatternActivity.ACTION_COMPARE_PATTERN, null,
                        getContext(), LockPatternActivity.class
                );
                intent.putExtra(LockPatternActivity.EXTRA_PATTERN, patternStr.toCharArray());
                startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and the request code decides whether a new pattern arrived or
        // a comparison succeeded.
        if (resultCode == -1) {
            if (requestCode == 1001) {
                char[] pattern = data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
                patternStr = new String(pattern);
            } else if (requestCode == 1002) {
                ToastUtils.showToast(getContext(), "验证成功");
            }
        } else if (resultCode == 2) {
            ToastUtils.showToast(getContext(), "手势密码验证失败");
        } else {
            ToastUtils.showToast(getContext(), resultCode + "");
        }


    }
}
