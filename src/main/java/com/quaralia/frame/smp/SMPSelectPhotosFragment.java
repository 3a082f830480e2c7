package com.quaralia.frame.smp;

import com.quaralia.mobileoa.utils.FrmSelectPhotosFragment;

/**
 * Demo of the multi-photo picker: the selected-photos grid, whose add cell offers the camera or
 * the album (then preview), shown alone in the demo host, whose nav-bar back closes it.
 */
public class SMPSelectPhotosFragment extends FrmSelectPhotosFragment {
	@Override
	public void onNBBack() {
		getActivity().finish();
	}
}
