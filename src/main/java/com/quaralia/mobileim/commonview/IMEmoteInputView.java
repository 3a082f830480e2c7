/*
 * A seven-column grid of emoji faces. A tap inserts the matching code into the linked input field.
 * Taps are ignored until a field is linked through setEditText.
 */
package com.quaralia.mobileim.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quaralia.mobileim.utils.EmojiTextHelper;

/**
 * The emoji panel of the chat: a grid of faces; a tap puts the face's code into the input field.
 */
public class IMEmoteInputView extends GridView implements AdapterView.OnItemClickListener {
    /**
     * Stays null until setEditText is called; until then taps do nothing.
     */
    private IMEmoticonsEditText editText;

    public IMEmoteInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EmojiTextHelper.FACES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the stock list row and only centres it and enlarges it.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                // setTextSize(float) takes sp, so each face is 24 sp.
                tv.setTextSize(24);
                return tv;
            }
        });
        setOnItemClickListener(this);
    }

    public void setEditText(IMEmoticonsEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editText != null) {
            // position indexes CODES, so CODES must line up with FACES entry by entry; tapping the
            // third face inserts CODES[2].
            editText.insertEmote(EmojiTextHelper.CODES[position]);
        }
    }
}
