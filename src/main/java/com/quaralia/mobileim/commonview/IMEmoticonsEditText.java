package com.quaralia.mobileim.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The chat's input field. Emoji picked in IMEmoteInputView go in as their codes at the cursor;
 * when the field grows by a line the bottom bar that holds it is laid out again.
 */
public class IMEmoticonsEditText extends EditText {
    private LinearLayout bottomLayout;

    public IMEmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRelativeLayout(LinearLayout layout) {
        bottomLayout = layout;
    }

    public void insertEmote(String code) {
        int start = Math.max(getSelectionStart(), 0);
        getText().insert(start, code);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bottomLayout != null && oldh != 0 && h != oldh) {
            bottomLayout.requestLayout();
        }
    }
}
