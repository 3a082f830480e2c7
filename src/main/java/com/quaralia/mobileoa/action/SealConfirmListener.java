/*
 * Runs when the stamp dialog is confirmed. It marks the stamp tool active, adds the seal to the
 * PDF view from the panel's seal file and certificate paths, reports code 13 and hides the operate
 * area.
 */
package com.quaralia.mobileoa.action;

import android.content.DialogInterface;
import android.view.View;

class SealConfirmListener implements DialogInterface.OnClickListener {
	final SealPanel owner;

	SealConfirmListener(SealPanel owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(DialogInterface dialog,int which) {
		// 将盖章设为当前工具
		owner.setActiveTool(owner.stampLayout);
		owner.pdfView.addSeal(owner.sealFilePath, owner.sealPfxPath, owner.sealPassword, 2);
		owner.operationCallback.OperatedjContentView(13, null, owner.pdfView);
		owner.operateAreaLayout.setVisibility(View.GONE);
	}
}
