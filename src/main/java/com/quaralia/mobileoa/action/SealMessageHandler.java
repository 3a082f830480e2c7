/*
 * Reacts to every message from the handwriting view and ignores its contents. It reads the view's
 * node string, calls undoAll(true) on the view, and forwards the string to the panel's callback.
 */
package com.quaralia.mobileoa.action;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class SealMessageHandler extends Handler {
	final SealPanel owner;

	SealMessageHandler(SealPanel owner) {
		this.owner = owner;
	}


	@Override
	public void handleMessage(Message msg) {
		String nodeName = owner.contentView.getNodes();

		HashMap<String, Object> operateParams = new HashMap<String, Object>();
		owner.contentView.undoAll(true);
		// 2 表示空格 3 表示换行
		if (nodeName.equals("-1")) {
			owner.operationCallback.OperatedjContentView(2, operateParams, owner.pdfView);
		} else if (nodeName.equals("-2")) {
			owner.operationCallback.OperatedjContentView(3, operateParams, owner.pdfView);
		} else {
			operateParams.put("node", nodeName);
			owner.operationCallback.OperatedjContentView(1, operateParams, owner.pdfView);
		}
		super.handleMessage(msg);
	}
}
