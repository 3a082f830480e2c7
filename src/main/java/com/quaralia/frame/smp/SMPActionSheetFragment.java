/*
 * Demonstrates an action sheet: a nav-bar button opens a sheet with reply and forward items plus
 * cancel, and a chosen item is echoed in a toast with its position.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;

public class SMPActionSheetFragment extends SMPBaseFragment implements
		ActionSheetItemListener {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The action sheet style theme is applied to the host activity before any sheet is built
		// from it.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNBRight() {
		ActionSheet mActionSheet = new ActionSheet(getActivity());
		mActionSheet.setCancelButtonTitle("取消");
		mActionSheet.addItems("回复", "转发");
		mActionSheet.setItemClickListener(this);
		// Touching outside the sheet cancels it, the same as the cancel button.
		mActionSheet.setCancelableOnTouchOutside(true);
		mActionSheet.show();
	}

	@Override
	public void onItemClick(int pos) {
		ToastUtils.showToast(getContext(), "you select "+pos);
	}
}
