/*
 * onCreateView builds a BaseFrame, sets its title, calls initNB and returns the frame's root.
 * frame is null until then, so getNbBar, findViewById, setLayout and the status methods all need
 * the view to exist first. Subclasses override the empty hooks for nav bar clicks and visibility.
 */
package com.quaralia.frame.core.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.frame.core.controls.LoadingDialog;
import com.quaralia.frame.core.controls.NbBar;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments, with the same frame as BaseActivity: onCreateView builds it (the
 * title is the host's "viewtitle" extra), and subclasses fill it with setLayout from
 * onActivityCreated. onVisible and onInVisible follow
 * show and hide. onNBBack does nothing unless overridden.
 */
public class BaseFragment extends Fragment {
	BaseFrame frame;
	LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		frame = new BaseFrame(inflater, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any frame click other than nbBack goes to onNBRight.
				if (v == frame.nbBar.nbBack) {
					onNBBack();
				} else {
					onNBRight();
				}
			}
		});
		// The title comes from the host activity's intent, so fragments in one activity share it
		// unless initNB changes it.
		frame.nbBar.setNBTitle(getActivity().getIntent().getStringExtra("viewtitle"));
		initNB();
		return frame.root;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only onHiddenChanged calls these hooks, so they fire on a show or hide, not on first
		// display or on pause.
		if (hidden) {
			onInVisible();
		} else {
			onVisible();
		}
	}

	public void initNB() {
	}

	public void onVisible() {
	}

	public void onInVisible() {
	}

	public void onNBBack() {
	}

	public void onNBRight() {
	}

	public void setLayout(int layoutId) {
		frame.setLayout(layoutId);
		// Injection searches frame.root, so it must follow frame.setLayout for the layout's views
		// to be found.
		ButterKnife.inject(this, frame.root);
	}

	public View findViewById(int id) {
		// Searches only inside this fragment's frame, not the whole activity.
		return frame.root.findViewById(id);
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

	public void showLoading() {
		if (loadingDialog == null) {
			// The dialog is created on first use and reused after that; hideLoading does nothing
			// when no dialog is showing.
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showStatus(int drawableId, String msg) {
		frame.showStatus(drawableId, msg);
	}

	public void hideStatus() {
		frame.hideStatus();
	}
}
