package com.quaralia.frame.actys;

import com.quaralia.frame.core.controls.LoadingDialog;
import com.quaralia.mobileoa.actys.MOABaseFragment;

/**
 * Base of the fragments that FrmCaseContentActivity shows alone: the nav bar's back closes the
 * screen. Adds the loading dialog as "shape loading".
 */
public class SMPBaseFragment extends MOABaseFragment {
	LoadingDialog shapeLoading;

	@Override
	public void onNBBack() {
		getActivity().finish();
	}

	public void showShapeLoading() {
		if (shapeLoading == null) {
			shapeLoading = new LoadingDialog(getActivity());
		}
		shapeLoading.show();
	}

	public void hideShapeLoading() {
		if (shapeLoading != null && shapeLoading.isShowing()) {
			shapeLoading.dismiss();
		}
	}
}
