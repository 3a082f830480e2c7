package com.quaralia.frame.core.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

/**
 * The nav bar of a base screen (layout frm_navigationbar): back on the left, the title or a
 * custom view in the middle, an image and a text button on the right. The right buttons and the
 * left custom area start hidden. The base screen routes the clicks of nbBack to onNBBack() and of
 * nbRight and nbRightText to onNBRight().
 */
public class NbBar {
	public View root;
	public View nbBack;
	public TextView nbTitle;
	public NbImageView nbRight;
	public TextView nbRightText;
	public ViewGroup navLeftCustom;
	ViewGroup navCustom;

	public NbBar(View root) {
		this.root = root;
		nbBack = root.findViewById(R.id.navBackItem);
		nbTitle = (TextView) root.findViewById(R.id.navTitleItem);
		nbRight = (NbImageView) root.findViewById(R.id.navRightItem);
		nbRightText = (TextView) root.findViewById(R.id.navRightTextItem);
		navLeftCustom = (ViewGroup) root.findViewById(R.id.navLeftCustom);
		navCustom = (ViewGroup) root.findViewById(R.id.navCustom);
	}

	public void setNBTitle(String title) {
		nbTitle.setText(title);
	}

	public void hide() {
		root.setVisibility(View.GONE);
	}

	/**
	 * Shows the view (such as a built ActionBarSeg) in the middle, in place of the title.
	 */
	public void addNBCustomView(View view) {
		navCustom.addView(view);
		navCustom.setVisibility(View.VISIBLE);
		nbTitle.setVisibility(View.GONE);
	}

	public void setNBBackground(int drawableId) {
		root.setBackgroundResource(drawableId);
	}
}
