/*
 * Keeps a list of SelectedItem entries and, inside a LinearLayout, one name tag per entry followed
 * by the InputView as the last child. Entry i and child i refer to the same person, and onDelete
 * relies on that. setUsers rebuilds both from scratch. The key listener sends a delete press on an
 * empty input to onDelete.
 */
package com.quaralia.mobileoa.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理人输入框：已选人员显示为姓名标签。点标签选中（再点取消），随后在输入框按删除键删去选中的标签；
 * 没有点选时，删除键先选中最后一个。删去后通知宿主（UserRemoveListener）。
 */
public class EpointEditTextView extends HorizontalScrollView {
	/** 宿主用来区分多个输入框的标记 */
	public String hintText = "";
	public InputView rootView;
	public InputMethodManager inputManager;
	final LinearLayout tagLayout;
	final List<SelectedItem> items = new ArrayList<SelectedItem>();

	public EpointEditTextView(Context context) {
		this(context, null);
	}

	public EpointEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		tagLayout = new LinearLayout(context);
		tagLayout.setGravity(Gravity.CENTER_VERTICAL);
		rootView = new InputView(context);
		rootView.setMinWidth((int) (60 * getResources().getDisplayMetrics().density));
		rootView.setBackgroundColor(Color.TRANSPARENT);
		rootView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a delete key-down with nothing typed is handled here; returning false
				// otherwise lets the EditText delete typed text first.
				if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN
						|| rootView.length() > 0) {
					return false;
				}
				onDelete();
				return true;
			}
		});
		// The input is added first and stays the last child; setUsers inserts the tags before it
		// by index.
		tagLayout.addView(rootView);
		addView(tagLayout);
	}

	/** 是否显示输入光标；标签仍可点选删除 */
	public void setVisible(boolean visible) {
		rootView.setCursorVisible(visible);
	}

	/** 三个列表按下标对应同一人 */
	public void setUsers(ArrayList<String> names, ArrayList<String> guids, ArrayList<String> ouGuids) {
		items.clear();
		// Removes every child but the last, the input, so the old tags go while the input and its
		// text stay.
		tagLayout.removeViews(0, tagLayout.getChildCount() - 1);
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < guids.size(); i++) {
			SelectedItem item = new SelectedItem(this);
			item.code = guids.get(i);
			item.name = names.get(i);
			item.data = ouGuids.get(i);
			items.add(item);
			TextView tag = new TextView(getContext());
			tag.setText(item.name);
			// A new tag starts marked "0"; onDelete removes only tags marked "1".
			tag.setTag("0");
			tag.setBackgroundResource(R.drawable.moa_username_bg);
			tag.setPadding(pad, pad / 2, pad, pad / 2);
			tag.setOnClickListener(new TagClickListener(this));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.rightMargin = pad;
			// Inserting at i keeps child i in step with items.get(i).
			tagLayout.addView(tag, i, lp);
		}
	}

	public List<String> getGuidList() {
		List<String> guids = new ArrayList<String>();
		for (SelectedItem item : items) {
			guids.add(item.code);
		}
		return guids;
	}

	void onDelete() {
		if (rootView.enabledFlag) {
			rootView.enabledFlag = false;
			boolean removed = false;
			// Walks backwards so a removal doesn't shift indices still to be checked; for example,
			// with tags "1","0","1" it removes child 2 and then child 0.
			for (int i = items.size() - 1; i >= 0; i--) {
				if ("1".equals(tagLayout.getChildAt(i).getTag())) {
					tagLayout.removeViewAt(i);
					items.remove(i);
					removed = true;
				}
			}
			// The host is told once per delete press, only when something was removed and the
			// context implements UserRemoveListener.
			if (removed && getContext() instanceof UserRemoveListener) {
				((UserRemoveListener) getContext()).removeUser(this);
			}
		} else if (!items.isEmpty()) {
			// With no selection armed, this clicks the last tag (the child just before the input)
			// through its click listener instead of deleting anything.
			tagLayout.getChildAt(items.size() - 1).performClick();
		}
	}

	public static class InputView extends EditText {
		/** 点过标签后为 true：删除键删去选中的标签 */
		public boolean enabledFlag;

		public InputView(Context context) {
			super(context);
		}
	}
}
