/*
 * Receives the trimmed text of each send press, which may be empty.
 */
package com.quaralia.cmp.zeroreport.widget;

/**
 * 反馈输入框提交回调
 */
public interface FeedbackInputListener {
	void onSubmit(String content);
}
