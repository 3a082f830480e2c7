package com.quaralia.frame.core.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.core.controls.LoadingDialog;
import com.quaralia.frame.core.controls.NbBar;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate builds the frame, so the nav bar exists as soon as
 * super.onCreate returns; its title is the intent extra "viewtitle". setLayout fills the content
 * and injects the subclass's ButterKnife views.
 */
public class BaseActivity extends Activity {
	BaseFrame frame;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frame = new BaseFrame(getLayoutInflater(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == frame.nbBar.nbBack) {
					onNBBack();
				} else {
					onNBRight();
				}
			}
		});
		setContentView(frame.root);
		frame.nbBar.setNBTitle(getIntent().getStringExtra("viewtitle"));
		initNB();
	}

	/**
	 * Called once the nav bar is built, for subclasses to style it.
	 */
	public void initNB() {
	}

	public void setLayout(int layoutId) {
		frame.setLayout(layoutId);
		ButterKnife.inject(this);
	}

	public NbBar getNbBar() {
		return frame.nbBar;
	}

	public View getRootView() {
		return frame.root;
	}

	public View getBaseContent() {
		return frame.content;
	}

	public BaseFrame getStatusItem() {
		return frame;
	}

	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this;
	}

	public BaseActivity getBaseActivity() {
		return this;
	}

	public void onNBBack() {
		finish();
	}

	public void onNBRight() {
	}

	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showProgress() {
		frame.showProgress(true);
	}

	public void hideProgress() {
		frame.showProgress(false);
	}

	/**
	 * Shows the image and message in place of the content, until hideStatus.
	 */
	public void showStatus(int drawableId, String msg) {
		frame.showStatus(drawableId, msg);
	}

	public void hideStatus() {
		frame.hideStatus();
	}
}
