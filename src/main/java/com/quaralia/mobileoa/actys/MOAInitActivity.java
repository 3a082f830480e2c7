/*
 * Startup screen that routes to the main or login screen. Below API level 14 it only shows a
 * dialog whose button finishes. Otherwise, when a pattern lock is set and a user is logged in, it
 * starts the pattern comparison with request 1002; without both, it waits two seconds and routes.
 * onActivityResult handles the pattern result, and onDestroy drops the pending delayed route.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quaralia.frame.common.PatternLockManager;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.ActionRequester;

import haibison.android.lockpattern.LockPatternActivity;

public class MOAInitActivity extends MOABaseActivity {

	private Handler mHandler;

	/**
	 * Picks the target screen by login state, then finishes so Back does not return here.
	 */
	void intentPage() {
		if (ActionRequester.isLoggedIn()) {
			startActivity(new Intent(getActivity(), MOAMainActivity.class));
		} else {
			startActivity(new Intent(getActivity(), MOALoginActivity.class));
		}
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only request 1002 is routed; another request code with RESULT_OK does nothing.
			if (requestCode == 1002) {
				intentPage();
			}
		} else if (resultCode == 2) {
			// Both buttons close this screen. Only the confirm button ends the session and opens the login screen.
			DialogUtil.showConfirm(getActivity(), "是否忘记密码?", "重新登录", false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActionRequester.relogin(getActivity());
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.moa_init);
		if (android.os.Build.VERSION.SDK_INT < 14) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this.getActivity());
			ad.setMessage("当前系统不支持移动办公要求最低版本");
			ad.setTitle("兼容性提示");
			ad.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			ad.create().show();
		} else {
			if (PatternLockManager.isPatternSet()
					&& ActionRequester.isLoggedIn()) {
				Intent intent = LockPatternActivity
						.newIntentToComparePattern(getContext(),
								PatternLockManager.getPattern()
										.toCharArray());
				startActivityForResult(intent, 1002);
			} else {
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						intentPage();
					}
				}, 2000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// mHandler is created only in the delayed branch and is null otherwise. Removing its
		// callbacks keeps the pending intentPage from starting a screen after this activity is
		// gone.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

}
