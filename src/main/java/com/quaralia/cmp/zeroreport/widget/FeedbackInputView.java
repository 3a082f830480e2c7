/*
 * Inflates its own row into itself and sends each press of the send button to onClick. The host
 * registers one listener with setInputListener, and that listener receives every press.
 */
package com.quaralia.cmp.zeroreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaralia.frame.xtcs.R;

/**
 * 反馈输入栏：输入框与“发送”按钮；发送时把去掉首尾空白的内容交给 FeedbackInputListener，非空时清空输入框。
 */
public class FeedbackInputView extends LinearLayout implements View.OnClickListener {
	EditText input;
	FeedbackInputListener listener;

	public FeedbackInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated views to this LinearLayout, so the findViewById calls
		// below can find them.
		LayoutInflater.from(context).inflate(R.layout.cmp_zreport_feedback_input, this, true);
		input = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
	}

	public void setInputListener(FeedbackInputListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		// The listener is called even when the trimmed text is empty, so it must handle "".
		if (listener != null)
			listener.onSubmit(text);
		if (text.length() > 0)
			input.setText("");
	}
}
