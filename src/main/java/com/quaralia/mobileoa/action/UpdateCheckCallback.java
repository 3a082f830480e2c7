/*
 * Callback that UpdateClickListener passes to AppVersionUtil.check; when invoked, it uses the
 * listener's activity to show a toast saying the app is already the newest version.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.common.DealCallback;

class UpdateCheckCallback implements DealCallback {
	final UpdateClickListener clickListener;

	UpdateCheckCallback(UpdateClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void deal() {
		ToastUtils.showToast(clickListener.owner.activity, "当前已经是最新版本");
	}
}
