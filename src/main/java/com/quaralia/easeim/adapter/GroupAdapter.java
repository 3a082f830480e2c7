package com.quaralia.easeim.adapter;

import android.content.Context;

import com.hyphenate.chat.EMGroup;

import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists Easemob groups by name, one text row each.
 */
public class GroupAdapter extends ArrayAdapter<EMGroup> {

    /**
     * @param res not a layout: the rows are the platform's one-line list item
     */
    public GroupAdapter(Context context, int res, List<EMGroup> groups) {
        super(context, android.R.layout.simple_list_item_1, groups);
    }
}
