/*
 * Detail screen for dedicated-line registration items: sets its layout and title on create, and
 * shows a toast telling the user to handle it on the PC on every resume.
 */
package com.quaralia.xiantao.actys;

import android.os.Bundle;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 专线登记
 */
public class XT_ZXBTodoDetailActivty extends MOABaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.xt_zxbdetail_layout);
		getNbBar().nbTitle.setText("事项详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ToastUtils.showToast(this, "请在PC端处理!");
	}
	
}
