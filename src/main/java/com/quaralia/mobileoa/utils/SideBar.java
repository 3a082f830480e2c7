/*
 * Draws a vertical strip of the letters A to Z and # and turns a touch position into one of them.
 * Touches map to a letter index using the height stored in onLayout. A change of letter notifies
 * the listener, updates the optional hint TextView and moves the highlight drawn by onDraw.
 */
package com.quaralia.mobileoa.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

/**
 * 侧边栏控件,点击字母显示对应通讯录
 */
public class SideBar extends View {

	private int selectedIndex = -1;// 当前选中使用的字母索引
	private LetterChangeListener touchListener;// 字母索引改变事件监听
	private Paint paint = new Paint();// 画笔
	private TextView hintView;// 用于TOAST的TextView
	int height;// 控件高度


	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public SideBar(Context context) {
		super(context);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 */
	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldItem = selectedIndex;
		LetterChangeListener listener = touchListener;
		// The touch height is split into 27 equal bands: with height 540, y = 100 gives 100 / 540
		// × 27 = 5, the letter F.
		final int newItem = (int) (y / height * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置透明背景图
			selectedIndex = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(INVISIBLE);
			}
			break;

		default:
			this.setBackgroundResource(R.drawable.moa_sidebar_background);// 设置选中背景图
			// Only a change to a different, in-range letter notifies and repaints, so moving
			// inside one band or past either end does nothing.
			if (oldItem != newItem) {
				if (newItem >= 0 && newItem < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[newItem]);
					}
					if (hintView != null) {
						hintView.setText(letters[newItem]);
						hintView.setVisibility(VISIBLE);
					}
					selectedIndex = newItem;
					invalidate();
				}
			}
			break;
		}
		// Returning true for every event keeps the whole gesture, including moves beyond the
		// view's edges, coming to this view.
		return true;
	}

	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = this.height;
		int width = getWidth();
		// This is integer division: height 540 gives 20-pixel rows, and letter i has its baseline
		// at 20 × (i + 1).
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(60, 178, 236));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(com.quaralia.frame.core.dimen.DensityUtil2.toPx(getContext(), 16));

			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}

			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting after each letter clears the selected letter's bold and color before the
			// next letter is set up.
			paint.reset();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The stored height only grows, so if the view later gets shorter, the letters keep the
		// spacing of the largest height seen.
		if (height < getHeight()) {
			height = getHeight();
		}
	}

	/**
	 * 设置字母索引改变监听器
	 * 
	 * @param listener
	 */
	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.touchListener = listener;
	}

	/**
	 * 设置用于TOAST的TEXTVIEW
	 * 
	 * @param textView
	 */
	public void setTextView(TextView textView) {
		this.hintView = textView;

	}

}
