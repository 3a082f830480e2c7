package com.quaralia.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A menu that rises from the bottom of the screen: one button per item, then the cancel button.
 * Tapping an item closes the sheet and tells the listener its index; cancel only closes it.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {
	String cancelTitle = "取消";
	final List<String> items = new ArrayList<String>();
	ActionSheetItemListener listener;
	boolean chosen;

	public ActionSheet(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void addItems(String... titles) {
		items.addAll(Arrays.asList(titles));
	}

	public void setItemClickListener(ActionSheetItemListener listener) {
		this.listener = listener;
	}

	public void setCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	@Override
	public void show() {
		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i <= items.size(); i++) {
			Button button = new Button(getContext());
			button.setText(i < items.size() ? items.get(i) : cancelTitle);
			button.setTag(i);
			button.setOnClickListener(this);
			panel.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setContentView(panel);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		super.show();
	}

	/** The listener hears the sheet close without a choice (cancel, outside, back), not after an item. */
	@Override
	public void setOnDismissListener(final OnDismissListener dismissListener) {
		super.setOnDismissListener(dismissListener == null ? null : new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!chosen) {
					dismissListener.onDismiss(dialog);
				}
			}
		});
	}

	public void onClick(View v) {
		int index = (Integer) v.getTag();
		chosen = index < items.size();
		dismiss();
		if (index < items.size() && listener != null) {
			listener.onItemClick(index);
		}
	}
}
