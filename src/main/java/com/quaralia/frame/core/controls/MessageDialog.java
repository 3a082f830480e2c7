/*
 * Collects a title, a message and up to two buttons through setters; show() then inflates the
 * layout, wires the buttons and displays a new Dialog at 80% of the screen width.
 * CancelClickListener and ConfirmClickListener read this object's package fields, including
 * dialog, so they act on the Dialog built by the latest show(). Setters called after show() only
 * take effect at the next show().
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.frame.core.resource.ResourceUtil;

public class MessageDialog {
	CharSequence message;
	CharSequence title;
	boolean cancelable;
	Dialog dialog;
	Button cancelButton;
	CharSequence cancelText;
	ButtonClickListener cancelListener;
	boolean cancelVisible;
	Button confirmButton;
	CharSequence confirmText;
	ButtonClickListener confirmListener;
	boolean confirmVisible;
	/**
	 * When true, a confirm tap leaves the dialog open; it defaults to false.
	 */
	boolean keepDialogOnConfirm;
	Activity activity;
	public MessageDialog(Activity act) {
		this.message = "";
		this.title = "";
		this.cancelable = true;
		this.activity = act;
	}
	private void buildDialog() {
		View v = LayoutInflater.from(this.activity).inflate(ResourceUtil.getLayoutId("frm_dialog"), null);
		TextView msgView = (TextView) v.findViewById(ResourceUtil.getViewId("messageItem"));
		msgView.setText(this.message);
		msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
		TextView tView = (TextView) v.findViewById(ResourceUtil.getViewId("titleItem"));
		tView.setText(this.title);
		this.cancelButton = (Button) v.findViewById(ResourceUtil.getViewId("btCancel"));
		// A button stays hidden unless its setter was called before show(); the listener may be
		// null, and the button still closes the dialog.
		if(!this.cancelVisible) {
			this.cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(this.cancelText);
			cancelButton.setOnClickListener(new CancelClickListener(this));
		}
		this.confirmButton = (Button) v.findViewById(ResourceUtil.getViewId("btConfirm"));
		if(!this.confirmVisible) {
			this.confirmButton.setVisibility(View.GONE);
		} else {
			confirmButton.setText(this.confirmText);
			confirmButton.setOnClickListener(new ConfirmClickListener(this));
		}
		this.dialog = new Dialog(this.activity, ResourceUtil.getStyleId("epoint_dialog"));
		this.dialog.setContentView(v);
		// cancelable is true by default and decides whether the back key closes the dialog.
		this.dialog.setCancelable(this.cancelable);
		Window dialogWindow = this.dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setAttributes(lp);
		Display d = this.activity.getWindowManager().getDefaultDisplay(); // 获取屏幕尺寸

		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For example, a display 1080 pixels wide gives a dialog width of 864.
		p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的80%
		dialogWindow.setAttributes(p);
		this.dialog.show();
	}
	public void show() {
		this.buildDialog();
	}
	public void setMessage(CharSequence value) {
		this.message = value;
	}
	public void setCancelButton(CharSequence txt, ButtonClickListener listener) {
		this.cancelText = txt;
		this.cancelListener = listener;
		this.cancelVisible = true;
	}
	public void setTitle(CharSequence value) {
		this.title = value;
	}
	public void setConfirmButton(CharSequence txt, ButtonClickListener listener) {
		this.confirmText = txt;
		this.confirmListener = listener;
		this.confirmVisible = true;
	}
}
