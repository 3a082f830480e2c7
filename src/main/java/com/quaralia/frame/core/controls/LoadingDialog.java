/*
 * A dialog in the loading_dialog style whose content is the dialog_view layout from the
 * loading_dialog layout, sized to wrap its content.
 */
package com.quaralia.frame.core.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.frame.core.resource.ResourceUtil;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, ResourceUtil.getStyleId("loading_dialog"));
		LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResourceUtil.getLayoutId("loading_dialog"), null);
        LinearLayout layout = (LinearLayout) v.findViewById(ResourceUtil.getViewId("dialog_view"));
        // The back key can cancel it, but touches outside it cannot.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        this.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

}
