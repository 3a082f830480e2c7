package com.quaralia.frame.core.app;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.core.controls.NbBar;
import com.quaralia.frame.xtcs.R;

/**
 * The frame that BaseActivity and BaseFragment put around each screen (layout frm_baselayout):
 * the nav bar, the content area that setLayout fills, and over it a status view (image and text,
 * shown instead of the content) and a progress spinner. It is also the screen's status item.
 */
public class BaseFrame {
	final LayoutInflater inflater;
	final LinearLayout root;
	final NbBar nbBar;
	final FrameLayout content;
	final View status, progress;
	final ImageView ivStatus;
	final TextView tvStatus;

	BaseFrame(LayoutInflater inflater, View.OnClickListener navClick) {
		this.inflater = inflater;
		root = (LinearLayout) inflater.inflate(R.layout.frm_baselayout, null);
		nbBar = new NbBar(root.findViewById(R.id.navBar));
		nbBar.nbBack.setOnClickListener(navClick);
		nbBar.nbRight.setOnClickListener(navClick);
		nbBar.nbRightText.setOnClickListener(navClick);
		content = (FrameLayout) root.findViewById(R.id.frmContent);
		status = root.findViewById(R.id.frmStatus);
		progress = root.findViewById(R.id.frmProgress);
		ivStatus = (ImageView) root.findViewById(R.id.ivStatus);
		tvStatus = (TextView) root.findViewById(R.id.tvStatus);
	}

	/**
	 * Replaces the content with the layout.
	 */
	void setLayout(int layoutId) {
		content.removeAllViews();
		inflater.inflate(layoutId, content, true);
	}

	void showStatus(int drawableId, String msg) {
		ivStatus.setImageResource(drawableId);
		tvStatus.setText(msg);
		status.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
	}

	void hideStatus() {
		status.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	void showProgress(boolean show) {
		progress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public ImageView getIvStatus() {
		return ivStatus;
	}

	public TextView getTvStatus() {
		return tvStatus;
	}
}
